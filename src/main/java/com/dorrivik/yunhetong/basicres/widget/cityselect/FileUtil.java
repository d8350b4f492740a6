/*
 * Creates a directory and any missing parents when it does not already exist.
 */
package com.dorrivik.yunhetong.basicres.widget.cityselect;

import java.io.File;

public class FileUtil {
    public static void checkDir(File f) {
        if (!f.exists()) {
            f.mkdirs();
        }
    }
}
