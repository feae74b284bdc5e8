/*
 * Copies a map into a TreeMap so its String keys iterate in ascending order; a null key throws.
 */
package com.dravevik.loggsdk.utils;

import java.util.Map;
import java.util.TreeMap;

public class MapUtil {

    /**
     * 按key升序排列
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        return new TreeMap<>(map);
    }
}
