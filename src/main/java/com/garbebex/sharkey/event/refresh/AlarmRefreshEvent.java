package com.garbebex.sharkey.event.refresh;

import com.garbebex.sharkey.event.sync.AlarmUploadEvent;

/**
 * An alarm was switched off after firing; the alarms are uploaded.
 */
public class AlarmRefreshEvent extends AlarmUploadEvent {
}
