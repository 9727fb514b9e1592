/*
 * User plugin that starts the channel SDK as soon as it is constructed and passes login, logout,
 * exit and extra-data calls to the SxldProxySDK singleton.
 */
package com.belbetor.sdk;

import android.app.Activity;

import com.belbetor.sdk.utils.Arrays;

public class SxldProxyUser extends BelbeTorUserAdapter
{
  /**
   * isSupportMethod answers true only for these four names.
   */
  private String[] supportedMethods = { "login", "exit", "submitExtraData", "logout" };

  public SxldProxyUser(Activity context)
  {
	  SxldProxySDK.getInstance().initSDK();
  }

  @Override
  public void exit()
  {
    SxldProxySDK.getInstance().exit();
  }

  @Override
  public boolean isSupportMethod(String method)
  {
    return Arrays.contain(this.supportedMethods, method);
  }

  @Override
  public void login()
  {
    SxldProxySDK.getInstance().login();
  }

  @Override
  public void logout()
  {
    SxldProxySDK.getInstance().logout();
  }

  @Override
  public void submitExtraData(BelbeTorUserExtraData data)
  {
    SxldProxySDK.getInstance().submitGameData(data);
  }
}
