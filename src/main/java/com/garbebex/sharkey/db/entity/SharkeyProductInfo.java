/*
 * Holds a product's type, model and name as three Strings, each set through the constructor or a
 * setter and returned unchanged by its getter; the no-argument constructor leaves all three null.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "SharkeyProductInfo".
 */
public class SharkeyProductInfo {
    private String type;
    private String model;
    private String name;

    public SharkeyProductInfo() {
    }

    public SharkeyProductInfo(String type, String model, String name) {
        this.type = type;
        this.model = model;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
