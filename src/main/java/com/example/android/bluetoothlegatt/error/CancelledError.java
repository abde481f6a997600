package com.example.android.bluetoothlegatt.error;

/**
 * CancelledError.
 * 
 */
public class CancelledError extends CodedException {

  /** serial version UID. */
  private static final long serialVersionUID = 1L;

  /**
   * Construct cancelled'error object.
   */
  public CancelledError() {
    // Code -1; CodedException.getMessage looks its text up in ErrorMessages by this value.
    super(-1);
  }
}
