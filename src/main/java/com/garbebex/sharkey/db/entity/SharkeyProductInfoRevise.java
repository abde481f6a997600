/*
 * Stores one product description as fourteen Strings. They cover a type and a server-side type, a
 * scan character, a kind name, service, write and notify UUIDs, function support and pair type.
 * The rest are an info version, big and small picture URLs, a picture version and an extension
 * flag. The class neither parses nor checks any of them; getters return exactly what the setters
 * or the constructor stored.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "SharkeyProductInfoRevise".
 */
public class SharkeyProductInfoRevise {
    private String type;
    private String typeServer;
    private String scanChar;
    private String kindName;
    private String serviceUuid;
    private String writeUuid;
    /**
     * This is a single String despite the plural name; this class does not split or validate it.
     */
    private String notifyUuids;
    private String funcSupport;
    private String pairType;
    /**
     * Versions are text, so String.compareTo puts "10" before "9"; comparing infoVer or picVer as
     * numbers requires parsing them first.
     */
    private String infoVer;
    private String bigPicUrl;
    private String smallPicUrl;
    private String picVer;
    /**
     * Like funcSupport and pairType, extFlag is a String, so testing it means a string equality
     * check, and it stays null when left unset.
     */
    private String extFlag;

    public SharkeyProductInfoRevise() {
    }

    /**
     * Assigns all fourteen String parameters in declaration order. A transposed pair such as
     * bigPicUrl and smallPicUrl, or serviceUuid and writeUuid, compiles and stores the wrong data.
     */
    public SharkeyProductInfoRevise(String type, String typeServer, String scanChar, String kindName, String serviceUuid, String writeUuid, String notifyUuids, String funcSupport, String pairType, String infoVer, String bigPicUrl, String smallPicUrl, String picVer, String extFlag) {
        this.type = type;
        this.typeServer = typeServer;
        this.scanChar = scanChar;
        this.kindName = kindName;
        this.serviceUuid = serviceUuid;
        this.writeUuid = writeUuid;
        this.notifyUuids = notifyUuids;
        this.funcSupport = funcSupport;
        this.pairType = pairType;
        this.infoVer = infoVer;
        this.bigPicUrl = bigPicUrl;
        this.smallPicUrl = smallPicUrl;
        this.picVer = picVer;
        this.extFlag = extFlag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeServer() {
        return typeServer;
    }

    public void setTypeServer(String typeServer) {
        this.typeServer = typeServer;
    }

    public String getScanChar() {
        return scanChar;
    }

    public void setScanChar(String scanChar) {
        this.scanChar = scanChar;
    }

    public String getKindName() {
        return kindName;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public String getWriteUuid() {
        return writeUuid;
    }

    public void setWriteUuid(String writeUuid) {
        this.writeUuid = writeUuid;
    }

    public String getNotifyUuids() {
        return notifyUuids;
    }

    public void setNotifyUuids(String notifyUuids) {
        this.notifyUuids = notifyUuids;
    }

    public String getFuncSupport() {
        return funcSupport;
    }

    public void setFuncSupport(String funcSupport) {
        this.funcSupport = funcSupport;
    }

    public String getPairType() {
        return pairType;
    }

    public void setPairType(String pairType) {
        this.pairType = pairType;
    }

    public String getInfoVer() {
        return infoVer;
    }

    public void setInfoVer(String infoVer) {
        this.infoVer = infoVer;
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl;
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    public String getPicVer() {
        return picVer;
    }

    public void setPicVer(String picVer) {
        this.picVer = picVer;
    }

    public String getExtFlag() {
        return extFlag;
    }

    public void setExtFlag(String extFlag) {
        this.extFlag = extFlag;
    }

}
