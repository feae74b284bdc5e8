/*
 * Opens assets/dlog_config.xml on each call and returns the trimmed text of the first start tag
 * with the given name, at any depth. A missing file or tag, or any parse error, yields null, which
 * is logged only when logging is on.
 */
package com.dravevik.loggsdk.utils;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * 读取游戏配置 assets/dlog_config.xml 中的标签
 */
public class XmlTools {

    private static final String CONFIG_FILE = "dlog_config.xml";

    /**
     * @return 标签key的文本，配置或标签不存在时为null
     */
    public static String getXmlTagWithKey(Context context, String key) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && key.equals(parser.getName())) {
                    // nextText throws if the tag holds child elements; that lands in the catch and
                    // gives null.
                    return parser.nextText().trim();
                }
            }
        } catch (Exception e) {
            LogUtil.e("read " + CONFIG_FILE + " fail: " + e);
        }
        return null;
    }
}
