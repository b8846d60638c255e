// Stand-in for the Pangle SDK's CSJSplashAd: shows a blank view, then closes at once.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);
        void onSplashAdClick(CSJSplashAd ad);
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private SplashAdListener listener;

    public void setSplashAdListener(SplashAdListener l) { listener = l; }

    /**
     * Never calls onSplashAdClick and adds only an empty view, while Pangle's splash shows the
     * creative and reports clicks.
     */
    public void showSplashView(ViewGroup container) {
        container.addView(new View(container.getContext()));
        TTAdNative.MAIN.post(() -> {
            if (listener == null) return;
            listener.onSplashAdShow(this);
            listener.onSplashAdClose(this, 1);
        });
    }
}
