package com.dravevik.loggsdk.analysis;

/**
 * The type Analysis info.
 */
public class AnalysisInfo {
    /**
     * Holds the user action set id and secret key used for reporting.
     */
    private String user_action_set_id;
    /**
     * Not read by any partner shown; GdtPartners reads both values from XML.
     */
    private String app_secret_key;

    /**
     * Gets user action set id.
     *
     * @return the user action set id
     */
    public String getUser_action_set_id() {
        return user_action_set_id;
    }

    /**
     * Sets user action set id.
     *
     * @param user_action_set_id the user action set id
     */
    public void setUser_action_set_id(String user_action_set_id) {
        this.user_action_set_id = user_action_set_id;
    }

    /**
     * Gets app secret key.
     *
     * @return the app secret key
     */
    public String getApp_secret_key() {
        return app_secret_key;
    }

    /**
     * Sets app secret key.
     *
     * @param app_secret_key the app secret key
     */
    public void setApp_secret_key(String app_secret_key) {
        this.app_secret_key = app_secret_key;
    }
}
