/*
 * Base for scan callbacks with a volatile cancelled flag, so a check from another thread sees a
 * cancel call once it has happened.
 */
package cn.symenia.quinticble;

/**
 * 扫描过滤器：扫描到目标服务UUID或名称匹配的设备时收到 onResult，扫描停止时收到 cancel
 */
abstract class ScanFilter {
    private volatile boolean cancelled;

    /**
     * 扫描到一个匹配的设备
     */
    public abstract void onResult(ScanResult result);

    /**
     * 扫描已停止，之后不会再有结果
     */
    public void cancel() {
        cancelled = true;
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
