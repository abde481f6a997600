package com.example.android.bluetoothlegatt.error;

/**
 * Connection Error.
 * 
 */
public class ConnectionError extends CodedException {

  /** serial version UID. */
  private static final long serialVersionUID = 1L;

  /**
   * Construct connection'error object.
   */
  public ConnectionError() {
    // Code -3; CodedException.getMessage looks its text up in ErrorMessages by this value.
    super(-3);
  }
}
