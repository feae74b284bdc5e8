/*
 * Holds two mutable static int values, both starting at zero.
 */
package com.dravevik.loggsdk.constant;

public class VariableStatusCache {

    public static int SDK_INIT_TIME = 0; //初始化时间
    public static int SDK_CAN_RESET_TIME = 0;
}
