package com.garbebex.sharkey.event.account;

import com.garbebex.sharkey.event.sync.AccountUploadEvent;

/**
 * The band account settings were saved; they are uploaded.
 */
public class AccountChangedEvent extends AccountUploadEvent {
}
