package com.garbebex.sharkey.helper.common;

/**
 * The application's shared helper, held by SharkeyApplication and handed out through
 * getCommonHelper(); the first commit calls none of its members.
 */
public class CommonHelper {
}
