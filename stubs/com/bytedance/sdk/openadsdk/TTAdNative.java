// Stand-in for the Pangle SDK's TTAdNative: every load succeeds on the main looper with one blank ad (reward loads
// fail while noFill is set).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    public interface DrawFeedAdListener { void onError(int code, String msg); void onDrawFeedAdLoad(List<TTDrawFeedAd> ads); }
    public interface RewardVideoAdListener { void onError(int code, String msg); void onRewardVideoAdLoad(TTRewardVideoAd ad); }
    public interface NativeExpressAdListener { void onError(int code, String msg); void onNativeExpressAdLoad(List<TTNativeExpressAd> ads); }
    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);
        void onSplashLoadFail(CSJAdError error);
        void onSplashRenderSuccess(CSJSplashAd ad);
        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    final Context ctx;

    TTAdNative(Context ctx) { this.ctx = ctx; }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener l) {
        MAIN.post(() -> l.onDrawFeedAdLoad(Collections.singletonList(new TTDrawFeedAd(ctx))));
    }

    /** Reward loads fail with no fill while set; only a test's own call sets it. */
    public static boolean noFill;

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener l) {
        MAIN.post(() -> { if (noFill) l.onError(20001, "no fill"); else l.onRewardVideoAdLoad(new TTRewardVideoAd()); });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener l) {
        MAIN.post(() -> l.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(ctx))));
    }

    public void loadSplashAd(AdSlot slot, CSJSplashAdListener l, int timeoutMs) {
        MAIN.post(() -> {
            CSJSplashAd ad = new CSJSplashAd();
            l.onSplashLoadSuccess(ad);
            l.onSplashRenderSuccess(ad);
        });
    }
}
