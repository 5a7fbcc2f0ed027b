/*
 * Client-side failure that carries a message, an optional cause and an error code.
 */
package com.cydetec.support.oss.exception;

/**
 * 客户端异常
 */
public class ClientException extends Exception {

  /**
   * Stays 0 unless the (errorCode, message) constructor is used.
   */
  public int errorCode;

  public ClientException(String message) {
    super(message);
  }

  public ClientException(int errorCode, String message) {
    super(message);
    this.errorCode = errorCode;
  }

  public ClientException(String message, Throwable cause) {
    super(message, cause);
  }

}
