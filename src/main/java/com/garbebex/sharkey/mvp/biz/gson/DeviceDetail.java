/*
 * Holds one bound device's stored JSON as flat string fields, read and written as a plain bean.
 */
package com.garbebex.sharkey.mvp.biz.gson;

/**
 * The JSON a bound device is stored under on the server.
 */
public class DeviceDetail {
    /**
     * Every field stays null when its key is absent from the JSON.
     */
    private String name;
    private String address;
    private String kind;
    /**
     * The only snake_case field, so its JSON key differs in style from the camelCase ones; keys
     * follow the field names exactly.
     */
    private String serial_number;
    private String identifier;
    /**
     * Both data fields are plain strings, so any structured content in them must be encoded and
     * parsed by the caller.
     */
    private String extraData;
    private String rawCustomData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getRawCustomData() {
        return rawCustomData;
    }

    public void setRawCustomData(String rawCustomData) {
        this.rawCustomData = rawCustomData;
    }
}
