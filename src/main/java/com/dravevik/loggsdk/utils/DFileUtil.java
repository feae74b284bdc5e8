/*
 * Writes and reads a whole file as UTF-8 text. Writing replaces any earlier content and only
 * prints a failure, while reading returns null on any IOException.
 */
package com.dravevik.loggsdk.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DFileUtil {

    public static void saveInfoInFile(String path, String text) {
        try {
            Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 文件内容，文件不存在或读取失败时为null
     */
    public static String readSaveFileStr(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
