/*
 * Sends GET or POST requests with HttpURLConnection and records the outcome in an HttpResponse
 * instead of throwing. Params are built by paramsToString and go into the query string for GET and
 * into the body for POST. ignoreKey switches between key=value form and bare concatenated values.
 * Headers are copied onto the connection before connect, and the connection is disconnected in
 * finally.
 */
package com.elvano.uapm.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class HttpUtil {

  /**
   * Uses '&' when the URL already holds a query. For example "h/a?x=1" with {y:2} gives
   * "h/a?x=1&y=2&"; the trailing '&' comes from paramsToString.
   */
  private static String addParamsToUrl(final String url, final Map params, final boolean ignoreKey)
      throws IOException {
    if (params != null && !params.isEmpty()) {
      return url + (url.contains("?") ? "&" : "?") + paramsToString(params, ignoreKey);
    }
    return url;
  }

  static void doMethod(String method, String url, Map params, Map headers, final HttpResponse response, final boolean ignoreKey)
      throws Exception {

    HttpURLConnection urlConnection = null;
    try {
      Log.e("HTTP", "url:" + url);

      boolean isPost = false;
      if ("POST".equals(method)) {
        isPost = true;
      }

      // Methods other than GET and POST send no params at all.
      if (!isPost && "GET".equals(method)) {
        url = addParamsToUrl(url, params, ignoreKey);
      }

      urlConnection = (HttpURLConnection) new URL(url).openConnection();

      urlConnection.setRequestMethod(method);
      urlConnection.setConnectTimeout(9000);
      urlConnection.setDoInput(true);
      if (isPost) {
        urlConnection.setDoOutput(true);
      }

      //set headers
      if (headers != null) {
        // Header names and values are cast to String. A non-String entry stops copying the
        // remaining headers without any error.
        try {
          Iterator it = headers.keySet().iterator();
          for (; it.hasNext(); ) {
            Object headerName = it.next();
            urlConnection.setRequestProperty((String) headerName, (String) headers.get(headerName));
          }
        } catch (Throwable ignored) {
        }
      }
      //set param
      urlConnection.connect();
      // The body is written after connect() and before the response code is read, because reading
      // the code completes the request.
      if (isPost) {
        writeParams(params, urlConnection, ignoreKey);
      }

      int statusCode = urlConnection.getResponseCode();
      response.setStatusCode(statusCode);
      // For error statuses HttpURLConnection throws here, so the catch sets error and the body
      // message stays unset.
      InputStream in = urlConnection.getInputStream();

      BufferedReader reader = new BufferedReader(new InputStreamReader(in));
      StringBuilder builder = new StringBuilder();
      for (String line; (line = reader.readLine()) != null; ) {
        builder.append(line);
      }
      response.setSourceData(builder.toString());
      response.setResponseMsg(builder.toString());
      // Any status other than 200, including 201 or 204, counts as an error even though the body
      // was stored.
      response.setError(statusCode != 200);
    } catch (Throwable e) {
      e.printStackTrace();
      response.setError(true);
    } finally {
      if (null != urlConnection) {
        urlConnection.disconnect();
      }
    }
  }

  public static void get(String url, Map params, Map headers, HttpResponse httpResponse)
      throws Exception {
    doMethod("GET", url, params, headers, httpResponse, false);
  }

  private static String paramsToString(Map paramMap, boolean ignoreKey) throws IOException {
    StringBuilder builder = new StringBuilder();

    // Order follows the map's iteration order, and entries with a null key or value are skipped.
    // In key form each pair ends with '&'. With ignoreKey, values are joined raw, unencoded and
    // with no separator, e.g. {a:"x",b:"y"} gives "xy".
    for (Iterator iterator = paramMap.entrySet().iterator();
        iterator.hasNext(); ) {
      Map.Entry entry = (Map.Entry) iterator.next();
      Object key = entry.getKey();
      Object value = entry.getValue();
      if ((key != null) && (value != null)) {
        if (ignoreKey) {
          builder.append(value);
        } else {
          builder.append(key).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8")).append('&');
        }

      }
    }
    return builder.toString();
  }

  public static void post(String url, Map param, Map headers, HttpResponse httpResponse)
      throws Exception {
    doMethod("POST", url, param, headers, httpResponse, false);
  }

  /**
   * Posts the params as a form, each value URL-encoded; the reply's message stays null where the
   * request failed.
   */
  public static void postForm(String url, Map<String, String> params, HttpResponse httpResponse)
      throws Exception {
    Map<String, String> headers = new java.util.HashMap<String, String>();
    headers.put("Content-Type", "application/x-www-form-urlencoded");
    post(url, params, headers, httpResponse);
  }

  public static void postBody(String url, Map param, Map headers, HttpResponse httpResponse)
      throws Exception {
    doMethod("POST", url, param, headers, httpResponse, true);
  }

  private static void writeParams(Map paramMap, HttpURLConnection urlConnection, boolean ignoreKey)
      throws IOException {
    Log.e("HTTP", "params:" + paramMap);
    String result = paramsToString(paramMap, ignoreKey);
    Log.e("HTTP", "body:" + result);
    OutputStream os = urlConnection.getOutputStream();
    //写数据
    os.write(result.getBytes());
    os.flush();
    os.close();

  }

}
