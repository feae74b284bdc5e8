/*
 * Groups constants in three nested classes: snake_case key strings, integer payment-type codes and
 * two integer response codes. Nothing here carries logic, and every value is fixed at compile
 * time.
 */
package com.dravevik.loggsdk.constant;

public class UnionCode {

    /**
     * Key names in snake_case for device, network, screen, order, product and role details.
     * access_token and virtual_code match the field names that SdkLogic and SdkLogicHttp read from
     * the login and virtual-code replies. The keys those classes send, such as flag, serialize_id
     * and open_id, are written there as literals instead.
     */
    public static final class ServerParams {
        public static final String OS_TYPE = "os_type";
        public static final String SDK_VER = "sdk_ver";
        public static final String OS_VER = "os_ver";
        public static final String ANDROID_ID = "android_id";
        public static final String ANDROID_IMEI = "android_imei";
        public static final String ANDROID_ADV_ID = "android_adv_id";
        public static final String USER_AGENT = "user_agent";
        public static final String AGENT_TYPE = "agent_type";
        public static final String CURRENCY_CODE = "currency_code";
        public static final String RATE = "rate";
        public static final String PACKAGE_NAME = "package_name";
        public static final String DEVICE_ID = "device_id";
        public static final String TOTAL_CHARGE = "total_charge";
        public static final String PRODUCT_AMOUNT = "product_amount";
        public static final String OUT_TRADE_NO = "out_trade_no";
        public static final String MAC = "mac";
        public static final String ROLE_ONLINE_TIME = "role_online_time";
        public static final String USER_ONLINE_TIME = "user_online_time";
        public static final String BLUETOOTH = "bluetooth";
        public static final String DEVICE_NAME = "device_name";
        public static final String SCREEN_BRIGHTNESS = "screen_brightness";
        public static final String BATTERY_LEVEL = "battery_level";
        public static final String NET_TYPE = "net_type";
        public static final String WIFI_NAME = "wifi_name";
        public static final String IMSI = "imsi";
        public static final String SCREEN_WIDTH = "screen_width";
        public static final String SCREEN_HEIGHT = "screen_height";
        public static final String BRAND = "brand";
        public static final String MODEL = "model";
        public static final String ORDER = "order";
        public static final String PAY_TYPE = "pay_type";
        public static final String EXTEND = "extend";
        public static final String PRODUCT_NAME = "product_name";
        public static final String PRODUCT_DESC = "product_desc";
        public static final String PRODUCT_ID = "product_id";
        public static final String ACCESS_TOKEN = "access_token";
        public static final String ASYNC_CALLBACK_URL = "async_callback_url";
        public static final String VIRTUAL_CODE = "virtual_code";
        public static final String ROLE_NAME = "role_name";
        public static final String ROLE_ID = "role_id";
        public static final String SERVER_ID = "server_id";
        public static final String USER_ID = "user_id";
        public static final String ROLE_LEVEL = "role_level";
    }

    /**
     * The codes are not sequential (WX_NATIVE is 33), so any code comparing or storing them must
     * use the exact values, not a position.
     */
    public static final class PayType {
        public static final int BASE = 0; // 基础类型
        public static final int ALIPAY = 1; // 支付宝支付
        public static final int WX_NATIVE = 33; // 微信扫码支付
    }

    /**
     * These use 0 for success, while the server replies checked in SdkLogicHttp use NormalCode,
     * where 1 means success. The two sets are not interchangeable.
     */
    public static final class ResponseCode {
        public static final int CODE_OK = 0; // 成功
        public static final int ERR_FAIL = -1; // 失败
    }

}
