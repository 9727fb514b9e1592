/*
 * Small file helpers: recursive deletion of a file or directory tree, reading text from assets or
 * a file, appending text to a file, and locating external storage. Errors are printed or swallowed
 * and reported only through return values such as false or "".
 */
package com.elvano.uapm.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class YZFileUtils {
  /**
   * 删除目录（文件夹）以及目录下的文件
   *
   * @param sPath 被删除目录的文件路径
   * @return 目录删除成功返回true，否则返回false
   */
  public static boolean deleteDirectory(String sPath) {
    //如果sPath不以文件分隔符结尾，自动添加文件分隔符
    if (!sPath.endsWith(File.separator)) {
      sPath = sPath + File.separator;
    }
    File dirFile = new File(sPath);
    //如果dir对应的文件不存在，或者不是一个目录，则退出
    if (!dirFile.exists() || !dirFile.isDirectory()) {
      return false;
    }
    boolean flag = true;
    //删除文件夹下的所有文件(包括子目录)
    File[] files = dirFile.listFiles();
    // Stops at the first entry that fails to delete, leaving the rest of the tree in place. It
    // then returns false without deleting this directory.
    for (int i = 0; i < files.length; i++) {
      //删除子文件
      if (files[i].isFile()) {
        flag = deleteFile(files[i].getAbsolutePath());
        if (!flag) {
          break;
        }
      }
      //删除子目录
      else {
        // Recursion is depth-first, so a directory is deleted only after everything below it is
        // gone.
        flag = deleteDirectory(files[i].getAbsolutePath());
        if (!flag) {
          break;
        }
      }
    }
    if (!flag) {
      return false;
    }
    //删除当前目录
    if (dirFile.delete()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 删除单个文件
   *
   * @param sPath 被删除文件的文件名
   * @return 单个文件删除成功返回true，否则返回false
   */
  public static boolean deleteFile(String sPath) {
    // Returns false for a missing path or a directory, since only regular files are deleted here.
    boolean flag = false;
    File file = new File(sPath);
    // 路径为文件且不为空则进行删除
    if (file.isFile() && file.exists()) {
      flag = file.delete();
    }
    return flag;
  }

  /**
   * 根据路径删除指定的目录或文件
   *
   * @param sPath 要删除的目录或文件
   * @return 删除成功返回 true，否则返回 false。
   */
  public static boolean deleteFolder(String sPath) {
    boolean flag = false;
    File file = new File(sPath);
    // 判断目录或文件是否存在
    if (!file.exists()) {  // 不存在返回 false
      return flag;
    } else {
      // 判断是否为文件
      if (file.isFile()) {  // 为文件时调用删除文件方法
        return deleteFile(sPath);
      } else {  // 为目录时调用删除目录方法
        return deleteDirectory(sPath);
      }
    }
  }

  public static String getFromAssets(Context context, String fileName) {
    String ret = "";
    try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getResources()
        .getAssets().open(fileName)))) {
      while (true) {
        String line = bufferedReader.readLine();
        if (line == null) {
          break;
        }

        // Lines are joined with no separator, so "a\nb" reads back as "ab". Any failure returns ""
        // rather than the partial text.
        ret += line;
      }

    } catch (Exception e) {
      e.printStackTrace();
      ret = "";
    }
    return ret;
  }


  public static String getSdcardPath() {
    String sdPath="/sdcard/";
    // 判断外部存储器是否可用
    if (hasSDCard()) {
      // The fallback "/sdcard/" ends with a separator while getAbsolutePath gives none, so code
      // appending a name must handle both forms.
      sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    return sdPath;
  }

  /**
   * 判断是否有外部存储设备sdcard
   *
   * @return true | false
   */
  private static boolean hasSDCard() {
    String status = Environment.getExternalStorageState();
    if (Environment.MEDIA_MOUNTED.endsWith(status)) {
      return true;
    } else {
      return false;
    }
  }

  public static String readFileContent(File file) {
    StringBuilder sb = new StringBuilder();
    if (file.exists()) {
      try {
        FileReader fr = new FileReader(file);
        BufferedReader br = new BufferedReader(fr);
        String temp = null;
        while ((temp = br.readLine()) != null) {
          // Every line, including the last, gets "\n". A missing file gives "", and an IOException
          // returns whatever was read before it.
          sb.append(temp + "\n");
        }
        br.close();
        fr.close();
      } catch (IOException ignored) {
      }
    }
    return sb.toString();
  }

  /**
   * 写入文字
   *
   * @param str
   */
  public static void write(String str, File file) {
    FileWriter fw;
    // Null or empty text writes nothing. Otherwise the file is opened in append mode, which adds
    // to the end and creates the file if absent.
    if (str != null && !str.isEmpty()) {
      try {
        //设置为true,不会覆盖源文件内容
        fw = new FileWriter(file, true);

        fw.write(str);

        fw.close();
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
