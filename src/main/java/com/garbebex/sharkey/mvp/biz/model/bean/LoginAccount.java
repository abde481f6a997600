/*
 * Carries the login's request values, the server's answer and the downloaded sport profile as
 * plain fields. Nothing is checked or derived, and each getter returns what its setter last
 * stored, or null and false before then.
 */
package com.garbebex.sharkey.mvp.biz.model.bean;

/**
 * The account of the current login: what was sent, what the server answered, and the user's
 * sport parameters once downloaded.
 */
public class LoginAccount {
    private String account;
    private String password;
    private String type;
    private String sessionId;
    private String host;
    private String userId;
    /**
     * False until a setter marks it; nothing in the class ties it to the session id or user id.
     */
    private boolean loggedIn;
    /**
     * Stays null until setSportInfo is called, so readers must check it before using the profile.
     */
    private SportInfo sportInfo;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public SportInfo getSportInfo() {
        return sportInfo;
    }

    public void setSportInfo(SportInfo sportInfo) {
        this.sportInfo = sportInfo;
    }

    /**
     * Keeps height, weight, goal steps and the other profile values as strings, so any parsing is
     * left to the reader. This differs from data.sport.SportInfo, which takes height in cm and
     * weight in kg as ints.
     */
    public static class SportInfo {
        /**
         * Stored as a string; its format is whatever the setter was given.
         */
        private String birthday;
        private String height;
        private String nickName;
        private String sex;
        private String goalSteps;
        private String weight;

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getGoalSteps() {
            return goalSteps;
        }

        public void setGoalSteps(String goalSteps) {
            this.goalSteps = goalSteps;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }
}
