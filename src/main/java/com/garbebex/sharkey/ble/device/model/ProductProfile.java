package com.garbebex.sharkey.ble.device.model;

import java.util.HashSet;
import java.util.UUID;

/**
 * The GATT profile of one band model: the name start it advertises with, its type, its service
 * and the characteristics it takes writes on and notifies on.
 */
public class ProductProfile {

    private String model;
    private int type;
    private String namePrefix;
    private UUID serviceUuid;
    private UUID writeUuid;
    private HashSet<UUID> notifyUuids;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(UUID serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public UUID getWriteUuid() {
        return writeUuid;
    }

    public void setWriteUuid(UUID writeUuid) {
        this.writeUuid = writeUuid;
    }

    public HashSet<UUID> getNotifyUuids() {
        return notifyUuids;
    }

    public void setNotifyUuids(HashSet<UUID> notifyUuids) {
        this.notifyUuids = notifyUuids;
    }
}
