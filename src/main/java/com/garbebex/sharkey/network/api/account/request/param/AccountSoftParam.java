/*
 * Carries four push settings of the account as strings; uploadAccount sends the whole object as
 * the key setting, without changing it.
 */
package com.garbebex.sharkey.network.api.account.request.param;

/**
 * The push switches of the account settings upload (0-based, as the server keeps them).
 */
public class AccountSoftParam {
    private String phonePush;
    private String smsPush;
    private String eventPush;
    /**
     * All four fields accept any string; nothing here limits them to the 0-based values the server
     * keeps.
     */
    private String phoneDelay;

    public String getPhonePush() {
        return phonePush;
    }

    public void setPhonePush(String phonePush) {
        this.phonePush = phonePush;
    }

    public String getSmsPush() {
        return smsPush;
    }

    public void setSmsPush(String smsPush) {
        this.smsPush = smsPush;
    }

    public String getEventPush() {
        return eventPush;
    }

    public void setEventPush(String eventPush) {
        this.eventPush = eventPush;
    }

    public String getPhoneDelay() {
        return phoneDelay;
    }

    public void setPhoneDelay(String phoneDelay) {
        this.phoneDelay = phoneDelay;
    }
}
