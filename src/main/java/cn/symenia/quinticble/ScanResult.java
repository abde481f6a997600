/*
 * Plain mutable holder for one scanned device's address, signal strength and advertisement bytes.
 * setData keeps the given array reference.
 */
package cn.symenia.quinticble;

/**
 * 过滤扫描时交给过滤器的一条扫描结果
 */
final class ScanResult {
    private String address;
    private int rssi;
    private byte[] data;

    public final String getAddress() {
        return address;
    }
    public final void setAddress(String address) {
        this.address = address;
    }
    public final int getRssi() {
        return rssi;
    }
    public final void setRssi(int rssi) {
        this.rssi = rssi;
    }
    /**
     * 原始广播数据
     */
    public final byte[] getData() {
        return data;
    }
    public final void setData(byte[] data) {
        this.data = data;
    }
}
