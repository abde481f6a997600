package com.example.android.bluetoothlegatt.error;

/**
 * Texts for the codes that CodedException and its subclasses carry.
 * 
 */
public class ErrorMessages {

  /**
   * return the text for an error code.
   * 
   * @param code error code
   * @return error text
   */
  public static String getMessage(int code) {
    switch (code) {
      case -1:
        return "operation cancelled";
      case -3:
        return "connection error";
      case -7:
        return "operation aborted";
      case -8:
        return "device busy or timed out";
      default:
        return "unknown error " + code;
    }
  }
}
