/*
 * Exception carrying a numeric error code next to its message; BleManager raises codes 0 to 8.
 */
package cn.symenia.quinticble;

final class BleException extends Exception {
    public BleException(int _errorCode, String description) {
        super(description);
        errorCode = _errorCode;
    }
    private int errorCode;
    public final int getErrorCode() {
        return errorCode;
    }
}
