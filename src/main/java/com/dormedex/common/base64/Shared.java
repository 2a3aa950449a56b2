package com.dormedex.common.base64;

/**
* Utility class that contains some constants used by the Base64InputStream and Base64OutputStream
*/
class Shared {
  
  /**
  * The base64 chars
  */
  static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
  
  /**
  * This is the char used for padding
  */
  static char pad = '=';
}//end class
