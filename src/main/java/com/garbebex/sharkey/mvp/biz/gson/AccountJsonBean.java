/*
 * Holds the account settings JSON in two levels: an outer object whose only key, account, carries
 * the step goal, the emergency contact fields and several integer switches. Under Gson's default
 * field mapping each field name is its JSON key, so renaming a field stops that value from being
 * read or written.
 */
package com.garbebex.sharkey.mvp.biz.gson;

/**
 * The account settings soft parameter as stored on the server (JSON, snake_case names).
 */
public class AccountJsonBean {
    /**
     * Null when the JSON has no account key, so callers must check it before reading any setting.
     */
    private AccountJsonBeanBody account;

    public AccountJsonBeanBody getAccount() {
        return account;
    }

    public void setAccount(AccountJsonBeanBody account) {
        this.account = account;
    }

    /**
     * Static nested, so Gson can build it without an outer instance.
     */
    public static class AccountJsonBeanBody {
        /**
         * Primitive fields keep 0 when their key is absent, so a missing goal and a goal of 0 look
         * alike.
         */
        private int goal_steps;
        /**
         * The two text fields stay null when absent.
         */
        private String emergency_call;
        private String emergency_sms_content;
        /**
         * The switches are numbers, not booleans; the class passes any value through unchecked.
         */
        private int switch_reminder_push;
        private int switch_syn_server;
        private int switch_emergency;
        private int switch_phone_push;
        private int switch_phone_delay;
        private int switch_sms_push;
        private int switch_event_push;

        /**
         * Accessor names keep the underscores of the fields they wrap.
         */
        public int getGoal_steps() {
            return goal_steps;
        }

        public void setGoal_steps(int goal_steps) {
            this.goal_steps = goal_steps;
        }

        public String getEmergency_call() {
            return emergency_call;
        }

        public void setEmergency_call(String emergency_call) {
            this.emergency_call = emergency_call;
        }

        public String getEmergency_sms_content() {
            return emergency_sms_content;
        }

        public void setEmergency_sms_content(String emergency_sms_content) {
            this.emergency_sms_content = emergency_sms_content;
        }

        public int getSwitch_reminder_push() {
            return switch_reminder_push;
        }

        public void setSwitch_reminder_push(int switch_reminder_push) {
            this.switch_reminder_push = switch_reminder_push;
        }

        public int getSwitch_syn_server() {
            return switch_syn_server;
        }

        public void setSwitch_syn_server(int switch_syn_server) {
            this.switch_syn_server = switch_syn_server;
        }

        public int getSwitch_emergency() {
            return switch_emergency;
        }

        public void setSwitch_emergency(int switch_emergency) {
            this.switch_emergency = switch_emergency;
        }

        public int getSwitch_phone_push() {
            return switch_phone_push;
        }

        public void setSwitch_phone_push(int switch_phone_push) {
            this.switch_phone_push = switch_phone_push;
        }

        public int getSwitch_phone_delay() {
            return switch_phone_delay;
        }

        public void setSwitch_phone_delay(int switch_phone_delay) {
            this.switch_phone_delay = switch_phone_delay;
        }

        public int getSwitch_sms_push() {
            return switch_sms_push;
        }

        public void setSwitch_sms_push(int switch_sms_push) {
            this.switch_sms_push = switch_sms_push;
        }

        public int getSwitch_event_push() {
            return switch_event_push;
        }

        public void setSwitch_event_push(int switch_event_push) {
            this.switch_event_push = switch_event_push;
        }
    }
}
