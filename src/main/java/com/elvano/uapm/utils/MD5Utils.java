/*
 * Computes the MD5 digest of text or bytes and returns it as lowercase hex.
 */
package com.elvano.uapm.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {


  /**
   * Returns null when the algorithm is unavailable, which toHexString passes on as a null result.
   */
  private static byte[] encrypt(byte[] data, String algorithm) {
    byte[] result = null;
    try {
      MessageDigest digest = MessageDigest.getInstance(algorithm);
      digest.update(data);
      result = digest.digest();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return result;
  }


  /**
   * Converts with the platform default charset; a null text throws.
   */
  public static String md5Hex(String text) {
    return md5Hex(text.getBytes());
  }


  public static String md5Hex(byte[] data) {
    return toHexString(encrypt(data, "MD5"));
  }

  private static String toHexString(byte[] bytes) {
    if (bytes == null) {
      return null;
    }
    StringBuilder builder = new StringBuilder(2 * bytes.length);
    int i = 0;
    while (true) {
      if (i >= bytes.length) {
        return builder.toString();
      }
      // Masking with 0xFF maps negative bytes to 0 to 255, and single digits get a leading zero
      // (0x0A gives "0a"). A 16-byte digest therefore yields 32 characters.
      String hex = Integer.toString(bytes[i] & 0xFF, 16);
      if (hex.length() == 1) {
        hex = "0" + hex;
      }
      builder.append(hex);
      i += 1;
    }
  }
}
