/*
 * Carries one city entry made of a code, two names, an int type and an extra region code. The
 * persisted fields are filled by the full constructor or by setters, while the region code can be
 * set only through its own setter.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "bankMultiAppCityCode".
 */
public class BankMultiAppCityCode {
    private Long id;
    private String cityCode;
    private String cityName;
    private String cityEnName;
    /**
     * Primitive, so it reads 0 when never set, and a 0 cannot be told apart from a type explicitly
     * set to 0.
     */
    private int cityType;
    /** Not a table column: kept in memory only, as the server hands it. */
    private String regionCode;

    public BankMultiAppCityCode() {
    }

    /**
     * The region code is not a parameter here, so an object built with this constructor has a null
     * region code until setRegionCode is called.
     */
    public BankMultiAppCityCode(Long id, String cityCode, String cityName, String cityEnName, int cityType) {
        this.id = id;
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.cityEnName = cityEnName;
        this.cityType = cityType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityEnName() {
        return cityEnName;
    }

    public void setCityEnName(String cityEnName) {
        this.cityEnName = cityEnName;
    }

    public int getCityType() {
        return cityType;
    }

    public void setCityType(int cityType) {
        this.cityType = cityType;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

}
