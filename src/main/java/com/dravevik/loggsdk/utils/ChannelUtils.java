/*
 * Reads the channel from the installed APK. The app's source file is opened as a ZIP, and the
 * first entry whose name contains the META-INF marker prefix supplies the channel. The result is
 * stored in a static field, and later calls reuse it without opening the file again.
 */
package com.dravevik.loggsdk.utils;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {

    /**
     * 渠道号
     */
    private final static String CHANNEL_START_FLAG = "META-INF/evdelix_channel_";
    public final static String UNKNOWN_CHANNEL = "evdelix_default";
    public static String channel;

    public static String getChannel(Context context) {
        if (channel != null) {
            return channel;
        }
        ZipFile applicationFile = null;
        try {
            String sourceDir = context.getApplicationInfo().sourceDir;
            applicationFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = applicationFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String name = zipEntry.getName();
                if (name.contains(CHANNEL_START_FLAG)) {
                    // For "META-INF/evdelix_channel_abc", the channel is "abc".
                    channel = name.replace(CHANNEL_START_FLAG, "");
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (applicationFile != null) {
                try {
                    applicationFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A missing marker, a read failure, or an entry named exactly the prefix all fall back to
        // the default, which is then cached as well.
        if (channel == null || channel.length() <= 0) {
            channel = UNKNOWN_CHANNEL;
        }
        return channel;
    }
}
