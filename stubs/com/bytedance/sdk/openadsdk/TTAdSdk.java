// Stand-in for the Pangle SDK's TTAdSdk: keeps the config; start succeeds once init has run.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    public interface Callback { void success(); void fail(int code, String msg); }

    public static final class TTAdManager {
        public TTAdNative createAdNative(Context ctx) { return new TTAdNative(ctx); }
    }

    static TTAdConfig config;

    public static void init(Context ctx, TTAdConfig cfg) { config = cfg; }

    public static void start(Callback cb) {
        TTAdNative.MAIN.post(() -> { if (config == null) cb.fail(4000, "init not called"); else cb.success(); });
    }

    public static TTAdManager getAdManager() { return new TTAdManager(); }
}
