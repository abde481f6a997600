package com.garbebex.sharkey.confmanager.base;

/**
 * A setting stored as one string made from its own fields.
 */
public interface StringSerializable {
    String serialize();

    void deserialize(String value);
}
