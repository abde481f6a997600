package com.garbebex.sharkey.ble.device.model;

import java.util.HashSet;
import java.util.UUID;

/**
 * The GATT profile of one band model: how it advertises, its service, the characteristics it
 * notifies on and how it takes writes.
 */
public class ProductProfile {

    private String model;
    private byte[] scanRecord;
    private int mtu;
    private int packetSize;
    private int type;
    private String vendor;
    private int writeType;
    private int retryCount;
    private String name;
    private String namePrefix;
    private UUID serviceUuid;
    private HashSet<UUID> notifyUuids;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public int getPacketSize() {
        return packetSize;
    }

    public void setPacketSize(int packetSize) {
        this.packetSize = packetSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public int getWriteType() {
        return writeType;
    }

    public void setWriteType(int writeType) {
        this.writeType = writeType;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public HashSet<UUID> getNotifyUuids() {
        return notifyUuids;
    }

    public void setNotifyUuids(HashSet<UUID> notifyUuids) {
        this.notifyUuids = notifyUuids;
    }
}
