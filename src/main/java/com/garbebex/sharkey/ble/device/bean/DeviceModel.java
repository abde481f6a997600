package com.garbebex.sharkey.ble.device.bean;

import java.util.Arrays;
import java.util.List;

/**
 * The band models the app knows: the name a model advertises with, and its type code.
 */
public class DeviceModel {

    public static final DeviceModel B1 = new DeviceModel("B1", 1);
    public static final DeviceModel W1 = new DeviceModel("W1", 2);
    public static final DeviceModel B3 = new DeviceModel("B3", 7);
    public static final DeviceModel W2 = new DeviceModel("W2", 8);

    private static final List<DeviceModel> ALL = Arrays.asList(B1, W1, B3, W2);

    private final String name;
    private final int code;

    private DeviceModel(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public static List<DeviceModel> getAll() {
        return ALL;
    }

    /**
     * @return the model of the type code, or null
     */
    public static DeviceModel byCode(int code) {
        for (DeviceModel m : ALL) {
            if (m.code == code) {
                return m;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public String getTypeName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public boolean isB1() {
        return this == B1;
    }
}
