package com.example.android.bluetoothlegatt.error;

/**
 * Timeout Error.
 * 
 */
public class TimeoutError extends CodedException {

  /** serial version UID. */
  private static final long serialVersionUID = 1L;

  /**
   * Construct Time'error object.
   */
  public TimeoutError() {
    // Code -8, the same value BusyError passes, so getCode alone cannot tell the two apart.
    super(-8);
  }
}
