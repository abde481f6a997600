package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "userSportsInfo".
 */
public class AccountEntity {
    private String userId;
    private String nickname;
    private String sex;
    private String birthday;
    private String height;
    private String weight;
    private String goalSteps;
    private String stepLength;

    public AccountEntity() {
    }

    public AccountEntity(String userId, String nickname, String sex, String birthday, String height, String weight, String goalSteps, String stepLength) {
        this.userId = userId;
        this.nickname = nickname;
        this.sex = sex;
        this.birthday = birthday;
        this.height = height;
        this.weight = weight;
        this.goalSteps = goalSteps;
        this.stepLength = stepLength;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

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

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getGoalSteps() {
        return goalSteps;
    }

    public void setGoalSteps(String goalSteps) {
        this.goalSteps = goalSteps;
    }

    public String getStepLength() {
        return stepLength;
    }

    public void setStepLength(String stepLength) {
        this.stepLength = stepLength;
    }

}
