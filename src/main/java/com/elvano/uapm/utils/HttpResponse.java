/*
 * Collects one request's result from HttpUtil: status code, body text and an error flag. HttpUtil
 * never calls setResponse, so messageMap stays null and isResponseValid stays false unless a
 * caller sets the map.
 */
package com.elvano.uapm.utils;

import java.util.Map;

public class HttpResponse {

  private String message;
  private Map messageMap;
  private boolean error = false;
  private int code;

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public Map getMessageMap() {
    return messageMap;
  }

  public boolean isError() {
    return error;
  }

  public boolean isResponseValid() {

    return messageMap != null;
  }

  public boolean isSuccess() {
    return !error;
  }

  public void setError(boolean isError) {
    error = isError;
  }

  public void setResponse(Map<String, Object> responseMap) {
    messageMap = responseMap;
  }

  public void setResponseMsg(String responseMsg) {
    message = responseMsg;
  }

  /**
   * Writes the same field as setResponseMsg; whichever runs last wins.
   */
  public void setSourceData(String sourceData) {
    message = sourceData;
  }

  public void setStatusCode(int statusCode) {
    code = statusCode;
  }
}
