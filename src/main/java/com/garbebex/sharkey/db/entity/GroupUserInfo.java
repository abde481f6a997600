/*
 * Holds a user id, a group id, an icon URL and a group nickname, all strings, next to a nullable
 * Long id. The setters and the full constructor store values unchanged.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "groupUserInfo".
 */
public class GroupUserInfo {
    private Long id;
    private String userId;
    /**
     * A String here, whereas JoinedGroupInfo holds groupId as a Long, so values moving between the
     * two types need an explicit conversion.
     */
    private String groupId;
    private String iconUrl;
    private String groupNickName;

    public GroupUserInfo() {
    }

    /**
     * userId and groupId are neighbouring String parameters, so swapping them still compiles.
     */
    public GroupUserInfo(Long id, String userId, String groupId, String iconUrl, String groupNickName) {
        this.id = id;
        this.userId = userId;
        this.groupId = groupId;
        this.iconUrl = iconUrl;
        this.groupNickName = groupNickName;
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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
    }

}
