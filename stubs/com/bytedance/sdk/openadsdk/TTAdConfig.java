// Stand-in for the Pangle SDK's TTAdConfig: app id and privacy controller.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    public String appId;
    public TTCustomController controller;

    public static final class Builder {
        private final TTAdConfig c = new TTAdConfig();
        public Builder appId(String id) { c.appId = id; return this; }
        public Builder customController(TTCustomController cc) { c.controller = cc; return this; }
        public TTAdConfig build() { return c; }
    }
}
