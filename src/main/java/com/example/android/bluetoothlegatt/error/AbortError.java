package com.example.android.bluetoothlegatt.error;

/**
 * AbortError.
 * 
 */
public class AbortError extends CodedException {

  /** serial version UID. */
  private static final long serialVersionUID = 1L;

  /**
   * Construct Abort's Error Object.
   */
  public AbortError() {
    // Code -7; this subclass adds no state beyond the code.
    super(-7);
  }
}
