/*
 * Holds one user row as plain data: fifteen fields, an empty constructor, a constructor that takes
 * every field in declaration order, and a getter and setter for each. Nothing is checked or
 * derived; each setter stores its argument as given, null included, and the class keeps no state
 * beyond its own fields.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "user".
 */
public class User {
    /**
     * Boxed Long rather than long, so a user built with the empty constructor reads null here, not
     * 0.
     */
    private Long id;
    /**
     * A second identifier, kept as a String apart from id; the class never relates the two.
     */
    private String userId;
    private String userName;
    private String nickName;
    private String avatar;
    private String phone;
    private String email;
    /**
     * extInfo and communityInfo are free text as far as this class goes; any format inside them is
     * up to the code that writes and reads them.
     */
    private String extInfo;
    private String communityInfo;
    private String account;
    private String token;
    private String status;
    private String headImage;
    private String bgUrl;
    private String bgImage;

    /**
     * Leaves all fifteen fields null; fill them through the setters.
     */
    public User() {
    }

    /**
     * Fourteen of the fifteen arguments are Strings, so two swapped arguments still compile; match
     * each one to the field list above, from id through bgImage.
     */
    public User(Long id, String userId, String userName, String nickName, String avatar, String phone, String email, String extInfo, String communityInfo, String account, String token, String status, String headImage, String bgUrl, String bgImage) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.nickName = nickName;
        this.avatar = avatar;
        this.phone = phone;
        this.email = email;
        this.extInfo = extInfo;
        this.communityInfo = communityInfo;
        this.account = account;
        this.token = token;
        this.status = status;
        this.headImage = headImage;
        this.bgUrl = bgUrl;
        this.bgImage = bgImage;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getCommunityInfo() {
        return communityInfo;
    }

    public void setCommunityInfo(String communityInfo) {
        this.communityInfo = communityInfo;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

}
