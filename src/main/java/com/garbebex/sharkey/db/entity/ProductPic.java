/*
 * Pairs a program id with two picture strings, a big one and a small one, in a plain holder with
 * matching getters and setters.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "SharkeyProductPic".
 */
public class ProductPic {
    private String programId;
    private String bigPicBs64;
    private String smallPicBs64;

    public ProductPic() {
    }

    /**
     * Stores the three Strings in declaration order without checks; passing the picture arguments
     * in swapped order compiles and silently exchanges big and small.
     */
    public ProductPic(String programId, String bigPicBs64, String smallPicBs64) {
        this.programId = programId;
        this.bigPicBs64 = bigPicBs64;
        this.smallPicBs64 = smallPicBs64;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getBigPicBs64() {
        return bigPicBs64;
    }

    public void setBigPicBs64(String bigPicBs64) {
        this.bigPicBs64 = bigPicBs64;
    }

    public String getSmallPicBs64() {
        return smallPicBs64;
    }

    public void setSmallPicBs64(String smallPicBs64) {
        this.smallPicBs64 = smallPicBs64;
    }

}
