package com.example.android.bluetoothlegatt.error;

import java.util.HashMap;
import java.util.Map;

/**
 * CodedException.
 * 
 */
public class CodedException extends Exception {

  /** error code. */
  private int code;

  /** error detail params. */
  private Map<String, String> params;

  /**
   * Construct CodedException object.
   * 
   * @param code error code.
   */
  public CodedException(int code) {
    this.code = code;
    // The map starts empty so addParam and getMessage never meet a null map.
    this.params = new HashMap<String, String>();
  }

  /**
   * add exception param.
   * 
   * @param name param name
   * @param value param value
   */
  public void addParam(String name, String value) {
    // A repeated name replaces the earlier value.
    this.params.put(name, value);
  }

  /**
   * return error code.
   * 
   * @return error code
   */
  public int getCode() {
    return this.code;
  }
  
  /**
   * return param value.
   * 
   * @param name param name
   * @return param value
   */
  public String getParam(String name) {
    return this.params.get(name);
  }
  
  @Override
  public String getMessage() {
    StringBuilder res = new StringBuilder();
    // The first line is the text for the code, taken from ErrorMessages.
    res.append(ErrorMessages.getMessage(this.code)).append('\n');
    
    // One "name:value" line per param; HashMap order is not insertion order, so lines may come in
    // any order.
    for(String name : this.params.keySet()) {
      res.append(name).append(':').append(this.params.get(name)).append('\n');
    }
    
    return res.toString();
  }
}
