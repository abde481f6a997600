/*
 * A plain holder for one row of the userSportsInfo table, filled and read by UserSportsInfoDao.
 * All thirteen fields are Strings, including numeric-looking ones such as height and goalSteps,
 * because the table stores every column as TEXT. userId is the row key. One constructor takes
 * every column in table order, and a shorter one covers only the login-related fields.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "userSportsInfo".
 */
public class AccountEntity {
    /**
     * Used as the primary key of userSportsInfo. It must be non-null and unique per row before the
     * entity is stored, since the key column is NOT NULL.
     */
    private String userId;
    private String nickname;
    private String sex;
    private String birthday;
    /**
     * height, weight, goalSteps and stepLength are kept as text. Nothing here checks that they
     * hold numbers, so parsing is left to whoever reads them.
     */
    private String height;
    private String weight;
    private String goalSteps;
    private String stepLength;
    private String userName;
    private String avatar;
    private String phone;
    private String password;
    private String token;

    /**
     * All fields start null. UserSportsInfoDao's readEntity(cursor, entity, offset) can fill an
     * instance made this way.
     */
    public AccountEntity() {
    }

    /** A new login record: the account is the user name; goalSteps starts at the given goal. */
    public AccountEntity(String userId, String userName, String password, String phone, String nickname, String goalSteps, String token) {
        // The parameter order here (userId, userName, password, phone, nickname, goalSteps, token)
        // differs from the full constructor. Because every parameter is a String, swapped
        // arguments still compile. sex, birthday, height, weight, stepLength and avatar stay null.
        this.userId = userId;
        this.userName = userName;
        this.password = password;
        this.phone = phone;
        this.nickname = nickname;
        this.goalSteps = goalSteps;
        this.token = token;
    }

    /**
     * The parameters follow the userSportsInfo column order, ordinals 0 to 12.
     * UserSportsInfoDao.readEntity relies on this order when it passes the cursor columns in
     * sequence.
     */
    public AccountEntity(String userId, String nickname, String sex, String birthday, String height, String weight, String goalSteps, String stepLength, String userName, String avatar, String phone, String password, String token) {
        this.userId = userId;
        this.nickname = nickname;
        this.sex = sex;
        this.birthday = birthday;
        this.height = height;
        this.weight = weight;
        this.goalSteps = goalSteps;
        this.stepLength = stepLength;
        this.userName = userName;
        this.avatar = avatar;
        this.phone = phone;
        this.password = password;
        this.token = token;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
