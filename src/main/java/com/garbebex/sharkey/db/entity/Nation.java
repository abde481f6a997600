/*
 * Holds one nation row as plain mutable state: a numeric id, a code, a name and a description,
 * English-suffixed versions of the name and description, and a language type. Each field has its
 * own getter and setter, with no validation and no derived values.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "nation".
 */
public class Nation {
    /**
     * This is a boxed Long rather than a long, so an instance can carry no id at all; the
     * no-argument constructor leaves it null, and leaves every String field null as well.
     */
    private Long id;
    private String nationCode;
    private String nationName;
    private String nationDesc;
    private String nationNameEn;
    private String nationDescEn;
    private String languageType;

    public Nation() {
    }

    /**
     * Assigns the seven arguments in declaration order; six of them are Strings, so swapping two
     * still compiles and silently stores values in the wrong fields.
     */
    public Nation(Long id, String nationCode, String nationName, String nationDesc, String nationNameEn, String nationDescEn, String languageType) {
        this.id = id;
        this.nationCode = nationCode;
        this.nationName = nationName;
        this.nationDesc = nationDesc;
        this.nationNameEn = nationNameEn;
        this.nationDescEn = nationDescEn;
        this.languageType = languageType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNationCode() {
        return nationCode;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public String getNationName() {
        return nationName;
    }

    public void setNationName(String nationName) {
        this.nationName = nationName;
    }

    public String getNationDesc() {
        return nationDesc;
    }

    public void setNationDesc(String nationDesc) {
        this.nationDesc = nationDesc;
    }

    public String getNationNameEn() {
        return nationNameEn;
    }

    public void setNationNameEn(String nationNameEn) {
        this.nationNameEn = nationNameEn;
    }

    public String getNationDescEn() {
        return nationDescEn;
    }

    public void setNationDescEn(String nationDescEn) {
        this.nationDescEn = nationDescEn;
    }

    public String getLanguageType() {
        return languageType;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

}
