/*
 * Nested holders of fixed SDK values: a platform flag sent at login, integer result codes, two key
 * names and the endpoint URLs.
 */
package com.dravevik.loggsdk.constant;

public class DlogConstant {

    public static class Platform {

        public static final String XIUXIAN_GAME = "14";

    }

    public static class NormalCode {

        /**
         * SdkLogicHttp treats a reply's ret field as success only when it equals this value.
         */
        public static final int NORMAL_SUCCESS_CODE = 1;
        public static final int NORMAL_FAIL_CODE = -100;
        public static final int PAY_FAIL_CODE = -200;
    }

    public static class Constants {
        public static final String DL_APPID = "DL_APPID";
        public static final String DL_APPKEY = "DL_APPKEY";
    }

     public static class Url {
        /**
         * These are read from system properties once, when Url is initialized, and every derived
         * URL is built at that moment. Setting dlog.host or dlog.pay.host after that has no
         * effect. KEFU follows neither host.
         */
        public static final String HOST = System.getProperty("dlog.host", "https://authorize.logsdk.example");
        public static final String ACTIVE = HOST + "/v1/OauthNew/activeAccept";
        public static final String LOGIN = HOST + "/v1/OauthNew/leisureLogin";
        public static final String AD_POINT = HOST + "/v1/leisure/record";
        public static final String UPLOAD_USER_DATA = HOST + "/v1/other/record";
        public static final String KEFU = "https://kefu.logsdk.example/";
        public static final String PAY_HOST = System.getProperty("dlog.pay.host", "https://payments.logsdk.example");
        public static final String ORDER_URL = PAY_HOST + "/v1/PayNew/order";
        public static final String QUERY_ORDER_RESULT = PAY_HOST + "/v1/PayNew/queryOrderPayStatus";
        public static final String GET_VIRTUAL_CODE_INFO = HOST + "/v1/OauthNew/virtualCode";
    }

}
