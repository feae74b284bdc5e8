package com.dravevik.loggsdk.iapi;

/**
 * SdkLogic continues activation from this callback whatever grantResults holds, denials included.
 */
public interface OnPermissionCallback {
    /**
     * Request the permissions result
     * @param requestCode The requestCode itself
     * @param permissions The desired permissions list
     * @param grantResults The grantResults of the request
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
