// Stand-in for the Pangle SDK's TTNativeExpressAd (banner): a blank view; render reports success.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener { void onRenderSuccess(View view, float width, float height); }

    private final View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context ctx) { view = new View(ctx); }

    public void setExpressInteractionListener(ExpressAdInteractionListener l) { listener = l; }
    public View getExpressAdView() { return view; }
    public void destroy() { listener = null; }

    /**
     * Always succeeds with -1 sizes, while Pangle can fail and reports the real rendered size.
     */
    public void render() {
        TTAdNative.MAIN.post(() -> { if (listener != null) listener.onRenderSuccess(view, -1, -1); });
    }
}
