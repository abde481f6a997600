/*
 * Holds one group entry under a Long groupId, with name, type, icon, introduction, nickname, an
 * admin marker and a message switch, all as strings. Unlike the other entities, one field has an
 * initializer, so the two constructors start from different states.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "joinedGroupInfo".
 */
public class JoinedGroupInfo {
    /**
     * Null until set; it is a Long here, while GroupUserInfo keeps groupId as a String.
     */
    private Long groupId;
    private String groupType;
    private String groupName;
    private String groupIconUrl;
    private String groupIntroduction;
    private String groupNickName;
    /**
     * Stored as text, so any string is accepted, and the class gives no meaning to particular
     * values.
     */
    private String isGroupAdmin;
    private String easemobGroupId;
    /**
     * The empty constructor leaves this at "1", but the full constructor replaces it with whatever
     * is passed, null included, so the default holds only for beans built empty.
     */
    private String groupMsgSwitch = "1";

    public JoinedGroupInfo() {
    }

    /**
     * All eight parameters after groupId are Strings, so an argument out of order compiles and
     * fills the wrong field.
     */
    public JoinedGroupInfo(Long groupId, String groupType, String groupName, String groupIconUrl, String groupIntroduction, String groupNickName, String isGroupAdmin, String easemobGroupId, String groupMsgSwitch) {
        this.groupId = groupId;
        this.groupType = groupType;
        this.groupName = groupName;
        this.groupIconUrl = groupIconUrl;
        this.groupIntroduction = groupIntroduction;
        this.groupNickName = groupNickName;
        this.isGroupAdmin = isGroupAdmin;
        this.easemobGroupId = easemobGroupId;
        this.groupMsgSwitch = groupMsgSwitch;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIconUrl() {
        return groupIconUrl;
    }

    public void setGroupIconUrl(String groupIconUrl) {
        this.groupIconUrl = groupIconUrl;
    }

    public String getGroupIntroduction() {
        return groupIntroduction;
    }

    public void setGroupIntroduction(String groupIntroduction) {
        this.groupIntroduction = groupIntroduction;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
    }

    /**
     * Returns the stored String despite its boolean-style name; the matching setter is
     * setGroupAdmin.
     */
    public String isGroupAdmin() {
        return isGroupAdmin;
    }

    public void setGroupAdmin(String isGroupAdmin) {
        this.isGroupAdmin = isGroupAdmin;
    }

    public String getEasemobGroupId() {
        return easemobGroupId;
    }

    public void setEasemobGroupId(String easemobGroupId) {
        this.easemobGroupId = easemobGroupId;
    }

    public String getGroupMsgSwitch() {
        return groupMsgSwitch;
    }

    public void setGroupMsgSwitch(String groupMsgSwitch) {
        this.groupMsgSwitch = groupMsgSwitch;
    }

}
