/*
 * Holds one ranking entry as plain fields with setters, and travels between screens as a
 * Parcelable whose read and write sides handle the same seven strings and two flags in the same
 * order. The alias getters and setters, such as setVoteCount, setVoted and getRankToday, reach the
 * same field as the main ones, so a value set under one name is read under all.
 */
package com.garbebex.sharkey.mvp.biz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a step ranking as the ranking screens show it. The screens read some values under
 * more than one name; each name reads the same value.
 */
public class UserRankInfo implements Parcelable {
    private String userId;
    private String nickName;
    private String headUrl;
    private String bgUrl;
    /** The place in the ranking. */
    private String sortId;
    private String stepNum;
    /** How many likes the user got. */
    private String zanNum;
    /** Whether the current user liked this one. */
    private boolean zan;
    /** Whether this entry is the current user's own. */
    private boolean highlighted;

    /**
     * Leaves every string null and both flags false until the setters fill them.
     */
    public UserRankInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; moving or adding a field on one side alone
     * would shift every later value.
     */
    protected UserRankInfo(Parcel in) {
        userId = in.readString();
        nickName = in.readString();
        headUrl = in.readString();
        bgUrl = in.readString();
        sortId = in.readString();
        stepNum = in.readString();
        zanNum = in.readString();
        // Flags travel as one byte each, and any non-zero byte reads as true.
        zan = in.readByte() != 0;
        highlighted = in.readByte() != 0;
    }

    /**
     * Android rebuilds entries from a parcel through this static field.
     */
    public static final Creator<UserRankInfo> CREATOR = new Creator<UserRankInfo>() {
        @Override
        public UserRankInfo createFromParcel(Parcel in) {
            return new UserRankInfo(in);
        }

        @Override
        public UserRankInfo[] newArray(int size) {
            return new UserRankInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeString(headUrl);
        dest.writeString(bgUrl);
        dest.writeString(sortId);
        dest.writeString(stepNum);
        dest.writeString(zanNum);
        // An entry the current user liked that is not their own writes byte 1 then byte 0 after
        // the strings, and the constructor turns these back into true and false.
        dest.writeByte((byte) (zan ? 1 : 0));
        dest.writeByte((byte) (highlighted ? 1 : 0));
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNickname() {
        return nickName;
    }

    public String getName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getBackgroundUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getSortId() {
        return sortId;
    }

    public String getRankNum() {
        return sortId;
    }

    public String getRankToday() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public String getStepNum() {
        return stepNum;
    }

    public String getStepToday() {
        return stepNum;
    }

    public void setStepNum(String stepNum) {
        this.stepNum = stepNum;
    }

    public String getZanNum() {
        return zanNum;
    }

    public String getLikeNum() {
        return zanNum;
    }

    public String getZanCount() {
        return zanNum;
    }

    public void setZanNum(String zanNum) {
        this.zanNum = zanNum;
    }

    /**
     * Writes the like count, the same field as setZanNum.
     */
    public void setVoteCount(String zanNum) {
        this.zanNum = zanNum;
    }

    public boolean isZan() {
        return zan;
    }

    public boolean isVoted() {
        return zan;
    }

    public void setZan(boolean zan) {
        this.zan = zan;
    }

    /**
     * Sets the same liked flag as setZan.
     */
    public void setVoted(boolean zan) {
        this.zan = zan;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /** The ranking scrolls to the first entry that is the current user's own. */
    public boolean isLikeMe() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
