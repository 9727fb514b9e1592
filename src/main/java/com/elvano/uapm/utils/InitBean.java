/*
 * Carries an app id, game id and numeric game area together as a plain mutable holder; no field is
 * validated.
 */
package com.elvano.uapm.utils;

public class InitBean {
  private String appId;
  private String gameId;
  private int gameArea;

  /**
   * Values are stored as given, null included.
   */
  public InitBean(String appId, String gameId, int gameArea) {
    this.appId = appId;
    this.gameId = gameId;
    this.gameArea = gameArea;
  }

  public String getAppId() {
    return appId;
  }

  public int getGameArea() {
    return gameArea;
  }

  public String getGameId() {
    return gameId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setGameArea(int gameArea) {
    this.gameArea = gameArea;
  }

  public void setGameId(String gameId) {
    this.gameId = gameId;
  }
}
