/*
 * Writes Android log lines whose tag is built from the caller's stack frame, gated by static
 * per-level flags. Each public method checks its level flag, builds a tag with genTag,
 * genTag(String) or genTagPre, and passes a non-null message to android.util.Log. The flags start
 * with only warnings and errors on. internalOpen, internalRevert, setOpenLog and setDebugLog
 * change them; setDebugLog is driven by a string that initClientLog reads from a content provider.
 * The flags are plain statics shared by every thread, so a change applies to all later calls.
 */
package com.elvano.uapm.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class BCoreLog {
  private static final String TAG = "ucore";

  private static final String PROVIDER_URI = "content://com.elvano.bcore.control/info/1";
  private static final String PROVIDER_COL = "bcore_log";
  /**
   * Set only by setDebugLog. Once true it switches tags to the class.method form and makes
   * setOpenLog do nothing.
   */
  private static boolean isControl = false;
  /**
   * When true, d, v and their tag and p variants reroute to the info methods, so they print only
   * if allowI is also on.
   */
  private static boolean isLogUp = false;
  private static boolean allowV = false;
  private static boolean allowD = false;
  private static boolean allowI = false;
  private static boolean allowW = true;
  private static boolean allowE = true;

  /**
   * Appends the frame part of the tag: the file name before setDebugLog has run, class.method
   * after it. For example "ucore: Foo.java(L:42)" versus "ucore: com.x.Foo.bar(L:42)".
   */
  private static void control(StringBuffer stringBuffer, StackTraceElement ele) {

    if (ele == null) {
      stringBuffer.append("no ele");
    } else {
      if (isControl) {
        stringBuffer.append(": " + ele.getClassName());
        stringBuffer.append("." + ele.getMethodName());
        stringBuffer.append("(L:" + ele.getLineNumber() + ")");
      } else {
        stringBuffer.append(": " + ele.getFileName());
        stringBuffer.append("(L:" + ele.getLineNumber() + ")");
      }

    }
  }

  public static void d(String msg) {
    if (isLogUp) {
      i(msg);
    } else if (allowD) {
      String genTag = genTag();
      msg = msg != null ? msg : "msg is empty";
      Log.d(genTag, msg);
    }

  }

  @Deprecated
  public static void d(String tag, String msg) {
    if (isLogUp) {
      i(tag, msg);
    } else if (allowD) {
      String genTag = genTag(tag);
      msg = msg != null ? msg : "msg is empty";
      Log.d(genTag, msg);
    }
  }

  public static void dp(String msg) {
    if (isLogUp) {
      ip(msg);
    } else if (allowD) {
      msg = msg != null ? msg : "msg is empty";
      Log.d(genTagPre(), msg);
      Log.d(genTag(), msg);
    }

  }

  public static void e(String msg) {
    if (allowE) {
      String genTag = genTag();
      msg = msg != null ? msg : "msg is empty";
      Log.e(genTag, msg);
    }

  }

  @Deprecated
  public static void e(String tag, String msg) {
    if (allowE) {
      String genTag = genTag(tag);
      msg = msg != null ? msg : "msg is empty";
      Log.e(genTag, msg);
    }
  }

  public static void ep(String msg) {
    if (allowE) {
      msg = msg != null ? msg : "msg is empty";
      Log.e(genTagPre(), msg);
      Log.e(genTag(), msg);
    }
  }

  private static String genTag() {
    List<StackTraceElement> stack = Arrays.asList(Thread.currentThread().getStackTrace());
    // Index 4 counts from the top of a trace taken inside this method. It assumes exactly one
    // public logging method sits between this method and the caller being reported, so calling
    // genTag through another helper shifts the frame.
    StackTraceElement ele = stack.get(4);
    StringBuffer stringBuffer = new StringBuffer(TAG);
    control(stringBuffer, ele);
    return stringBuffer.toString();
  }

  private static String genTag(String sub) {
    List<StackTraceElement> stack = Arrays.asList(Thread.currentThread().getStackTrace());
    // Reads one frame further out than genTag(), then appends the given tag after the frame text.
    StackTraceElement ele = stack.get(5);
    StringBuffer stringBuffer = new StringBuffer(TAG);
    control(stringBuffer, ele);
    stringBuffer.append(": " + sub);
    return stringBuffer.toString();
  }

  private static String genTagPre() {
    List<StackTraceElement> stack = Arrays.asList(Thread.currentThread().getStackTrace());
    String s;
    // Reads one frame further out than genTag(), so the p methods log the message twice: once
    // tagged with the frame above the caller and once with the caller itself. A trace too short
    // for index 5 gets a fixed tag instead.
    if (stack.size() < 6) {
      s = "ucore: no previous";
    } else {
      StackTraceElement ele = stack.get(5);
      StringBuffer stringBuffer = new StringBuffer(TAG);
      control(stringBuffer, ele);
      s = stringBuffer.toString();
    }
    return s;
  }

  public static void i(String msg) {
    if (allowI) {
      String genTag = genTag();
      msg = msg != null ? msg : "msg is empty";
      Log.i(genTag, msg);
    }

  }

  @Deprecated
  public static void i(String tag, String msg) {
    if (allowI) {
      String genTag = genTag(tag);
      msg = msg != null ? msg : "msg is empty";
      Log.i(genTag, msg);
    }
  }

  /**
   * A failed query only logs a warning and keeps the current flags.
   */
  public static void initClientLog(Context context) {

    ContentResolver contentResolver = context.getContentResolver();
    Cursor query = null;
    try {
      query = contentResolver.query(Uri.parse(PROVIDER_URI), null, null, null, null);
    } catch (Exception e) {
      w("init client log Exception: " + e.toString());
    }

    if (query != null && query.getCount() > 0) {
      String control = null;
      // Only the first row is read. The value is logged at info level before it is applied, so it
      // shows only if allowI was already on.
      if (query.moveToNext()) {
        control = query.getString(query.getColumnIndex(PROVIDER_COL));
      }
      i("client logcontrol info: " + control);
      if (!TextUtils.isEmpty(control)) {
        setDebugLog(control);
      }
    }
    if (query != null) {
      query.close();
    }

  }

  public static void internalOpen() {
    allowV = true;
    allowD = true;
    allowI = true;
    allowW = true;
    allowE = true;
  }

  /**
   * Restores the starting level flags but leaves isControl and isLogUp as they are.
   */
  public static void internalRevert() {
    allowV = false;
    allowD = false;
    allowI = false;
    allowW = true;
    allowE = true;
  }

  public static void ip(String msg) {
    if (allowI) {
      msg = msg != null ? msg : "msg is empty";
      Log.i(genTagPre(), msg);
      Log.i(genTag(), msg);
    }

  }

  /**
   * Matches by substring and only ever turns flags on, never off. For example "iup" contains "i"
   * and "up", so it enables info and reroutes d and v to info level; "all" turns on every level.
   */
  private static void setDebugLog(String control) {
    if (control.contains("all")) {
      allowV = true;
      allowD = true;
      allowI = true;
      allowW = true;
      allowE = true;
    } else {

      if (control.contains("v")) {
        allowV = true;
      }
      if (control.contains("d")) {
        allowD = true;
      }
      if (control.contains("i")) {
        allowI = true;
      }

      if (control.contains("w")) {
        allowW = true;
      }
      if (control.contains("e")) {
        allowE = true;
      }
    }

    if (control.contains("up")) {
      isLogUp = true;
    }
    isControl = true;
  }

  public static void setOpenLog(boolean isOpenLog) {
    // After setDebugLog has run, the provider's setting wins and this call is ignored.
    if (!isControl) {
      allowI = isOpenLog;
    }
  }

  public static void v(String msg) {

    if (isLogUp) {
      i(msg);
    } else if (allowV) {
      String genTag = genTag();
      msg = msg != null ? msg : "msg is empty";
      Log.v(genTag, msg);
    }

  }

  @Deprecated
  public static void v(String tag, String msg) {
    if (isLogUp) {
      i(tag, msg);
    } else if (allowV) {
      String genTag = genTag(tag);
      msg = msg != null ? msg : "msg is empty";
      Log.v(genTag, msg);
    }
  }

  public static void vp(String msg) {
    if (isLogUp) {
      ip(msg);
    } else if (allowV) {
      msg = msg != null ? msg : "msg is empty";
      Log.v(genTagPre(), msg);
      Log.v(genTag(), msg);
    }

  }

  public static void w(String msg) {
    if (allowW) {
      String genTag = genTag();
      msg = msg != null ? msg : "msg is empty";
      Log.w(genTag, msg);
    }

  }

  @Deprecated
  public static void w(String tag, String msg) {
    if (allowW) {
      String genTag = genTag(tag);
      msg = msg != null ? msg : "msg is empty";
      Log.w(genTag, msg);
    }
  }

  public static void wp(String msg) {
    if (allowW) {
      msg = msg != null ? msg : "msg is empty";
      Log.w(genTagPre(), msg);
      Log.w(genTag(), msg);
    }

  }

}
