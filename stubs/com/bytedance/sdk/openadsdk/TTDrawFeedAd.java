// Stand-in for the Pangle SDK's TTDrawFeedAd: a blank view; render reports success.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTDrawFeedAd {
    private final View view;
    private MediationExpressRenderListener listener;

    TTDrawFeedAd(Context ctx) { view = new View(ctx); }

    public MediationBaseManager getMediationManager() { return new MediationBaseManager(); }
    public void setExpressRenderListener(MediationExpressRenderListener l) { listener = l; }
    public View getAdView() { return view; }

    /**
     * Never fails, shows or clicks, and reports -1 sizes, unlike Pangle, which reports the
     * rendered size.
     */
    public void render() {
        TTAdNative.MAIN.post(() -> { if (listener != null) listener.onRenderSuccess(view, -1, -1, true); });
    }
}
