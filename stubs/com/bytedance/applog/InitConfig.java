// Stand-in for the AppLog analytics service (not served): the settings AppLog starts with.
package com.bytedance.applog;

public class InitConfig {

    final String aid;
    final String channel;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    // Report addresses and play time change nothing in the stand-in.
    public void setUriConfig(int uriConfig) {
    }

    public void setEnablePlay(boolean enable) {
    }
}
