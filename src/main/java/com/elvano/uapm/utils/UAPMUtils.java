/*
 * Fetches the SDK's remote config on a background thread. It builds signed query parameters, sends
 * a GET through HttpUtil, parses the JSON reply into a ConfigBean and reports through
 * OnConfigCallback. Result codes are 0 with a config, 3 when the reply's code is not 0, 1 when the
 * body is not valid JSON, and 2 when no body came back or anything else failed. The callback runs
 * on the worker thread, not the caller's.
 */
package com.elvano.uapm.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.elvano.uapm.callback.OnConfigCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UAPMUtils {
  /**
   * Returns the country code of the first locale: "" when the locale has none, and "Nil" only if
   * reading the configuration throws.
   */
  private static String getRegion(Context ctx) {

    String result="Nil";
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        result=ctx.getResources().getConfiguration().getLocales().get(0).getCountry();
      } else {
        result=ctx.getResources().getConfiguration().locale.getCountry();
      }
    } catch (Throwable ignored) {
    }
    return result;
  }


  private static String getSign(final HashMap<String, String> params, final String appkey) {
    ArrayList<String> sorted = new ArrayList<String>();
    StringBuilder sb = new StringBuilder();
    // Each non-empty key becomes "&key=value", and the strings are sorted whole, which for these
    // keys gives key order. Joining them and dropping the first '&' gives e.g.
    // "app_id=A&game_id=G&region=US&ts=1", and the app key is appended before hashing. A null
    // value becomes the text "null".
    for (String key : params.keySet()) {
      if (!TextUtils.isEmpty(key)) {
        sorted.add("&" + key + "=" + params.get(key));
      }
    }
    Collections.sort(sorted);
    for (String value : sorted) {
      sb.append(value);
    }
    return MD5Utils.md5Hex(sb.substring(1) + appkey);
  }

  public static void init(final Context context, final String appId, final String appKey, final String gameId, final int gameType, final OnConfigCallback configCallback) {

    new Thread(new Runnable() {
      @Override public void run() {
        try {
          HttpResponse response = new HttpResponse();
          final HashMap<String, String> param = new HashMap<String, String>();
          param.put("app_id", appId);
          param.put("game_id", gameId);
          param.put("ts", String.valueOf(System.currentTimeMillis()));
          param.put("region", getRegion(context));
          // The sign is computed before it is put into the map, so it covers only the four fields
          // above.
          param.put("sign", getSign(param, appKey));
          // The system property "uapm.url" points the config service at another host.
          final String host = System.getProperty("uapm.url", "https://203.0.113.6:8080");
          // gameType 0 selects the cn region and any other value selects us. The URL already has a
          // query, so HttpUtil appends the params after '&', and region is sent both here and as
          // the locale parameter.
          final String url = gameType == 0 ? host + "/apm_config?region=cn" : host + "/apm_config?region=us";
          HttpUtil.get(url, param, new HashMap(), response);
          String message = response.getMessage();
          if (message != null) {
            JSONObject json = new JSONObject(message);

            int code = json.optInt("code", -1);
            // A missing code reads as -1 and takes the error-3 branch.
            if (code == 0) {
              JSONObject data = json.optJSONObject("data");
              // If code is 0 but data is absent, no callback is made.
              if (data != null) {
                ConfigBean config = new ConfigBean();
                config.setmBadFpsThreshold(data.optInt("BadFpsThreshold"));
                config.setmBucketName(data.optString("BucketName"));
                config.setmCatonFpsThreshold(data.optInt("CatonFpsThreshold"));
                config.setmEndPoint(data.optString("EndPoint"));
                config.setIsOpen(data.optInt("IsOpen"));
                config.setmLowFpsThreshold(data.optInt("LowFpsThreshold"));
                config.setmShakeFpsThreshold(data.optInt("ShakeFpsThreshold"));
                config.setmStsApi(data.optString("StsApi"));

                if (configCallback != null) {
                  configCallback.onResult(0, config);
                }
              }

            } else {
              if (configCallback != null) {
                configCallback.onResult(3, null);
              }
            }
          } else if (configCallback != null) {
            // No reply: the request itself failed.
            configCallback.onResult(2, null);
          }

        } catch (JSONException e) {
          e.printStackTrace();
          if (configCallback != null) {
            configCallback.onResult(1, null);
          }
        } catch (Throwable e) {
          e.printStackTrace();
          if (configCallback != null) {
            configCallback.onResult(2, null);
          }
        }
      }


    }).start();
  }
}
