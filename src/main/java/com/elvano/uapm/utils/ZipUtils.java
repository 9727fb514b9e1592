/*
 * Writes a folder tree into one zip archive by walking it recursively, with every entry path
 * starting with the folder's own name; the stream is closed even when a file fails.
 */
package com.elvano.uapm.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

  /** Zips the folder's files, under the folder's name, into zipPath. */
  public static void ZipFolder(String folder, String zipPath) throws Exception {
    File source = new File(folder);
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
      add(zip, source, source.getName());
    }
  }

  /**
   * A directory gets an empty entry ending in "/" before its children, so empty folders are kept;
   * a null listing is treated as no children.
   */
  private static void add(ZipOutputStream zip, File file, String name) throws Exception {
    if (file.isDirectory()) {
      File[] children = file.listFiles();
      zip.putNextEntry(new ZipEntry(name + "/"));
      zip.closeEntry();
      for (File child : children == null ? new File[0] : children) {
        add(zip, child, name + "/" + child.getName());
      }
    } else {
      zip.putNextEntry(new ZipEntry(name));
      // The whole file is read into memory before it is written into its entry.
      zip.write(Files.readAllBytes(file.toPath()));
      zip.closeEntry();
    }
  }
}
