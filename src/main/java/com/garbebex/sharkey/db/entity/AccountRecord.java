/*
 * Holds one stored message record as a mutable bean whose state lives only in its own fields. A
 * caller fills it either through the no-argument constructor and the setters, or by passing every
 * value at once to the full constructor. Getters then return exactly what was stored, with no
 * checking or conversion.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "adMsg".
 */
public class AccountRecord {
    /**
     * Boxed, so it stays null until assigned, and unboxing a null getId() result into a long
     * throws NullPointerException.
     */
    private Long id;
    private String name;
    private String content;
    private String imageUrl;
    private String url;
    /**
     * status, readStatus and syncState are primitives, so a bean built with the empty constructor
     * reports 0 for each rather than null.
     */
    private int status;
    private int readStatus;
    private int syncState;
    private String image;

    public AccountRecord() {
    }

    /**
     * Arguments are assigned by position, and the three int parameters sit next to each other, so
     * passing them in the wrong order still compiles and silently stores each value in the wrong
     * field.
     */
    public AccountRecord(Long id, String name, String content, String imageUrl, String url, int status, int readStatus, int syncState, String image) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.imageUrl = imageUrl;
        this.url = url;
        this.status = status;
        this.readStatus = readStatus;
        this.syncState = syncState;
        this.image = image;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
