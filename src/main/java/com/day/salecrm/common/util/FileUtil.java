/*
 * Deletes the file at a path and returns whether File.delete reported success.
 */
package com.day.salecrm.common.util;

import java.io.File;

public class FileUtil {

    public static boolean delFile(String fileName) {
        boolean state = false;
        File file = new File(fileName);
        state = file.delete();
        return state;
    }
}
