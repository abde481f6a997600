package com.example.android.bluetoothlegatt.error;

/**
 * Busy Error.
 * 
 */
public class BusyError extends CodedException {

  /** serial version UID. */
  private static final long serialVersionUID = 1L;

  /**
   * Construct Busy'error Object.
   */
  public BusyError() {
    // Code -8, the same value TimeoutError passes, so test the type rather than getCode.
    super(-8);
  }
}
