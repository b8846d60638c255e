/*
 * Places a rendered draw feed ad's view into the given container once rendering succeeds. Show and
 * click events do nothing, and a render failure is only logged.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;


public final class RenderListener implements MediationExpressRenderListener {
    public final FrameLayout container;
    public final TTDrawFeedAd feedAd;

    public RenderListener(TTDrawFeedAd ad, FrameLayout frameLayout) {
        this.feedAd = ad;
        this.container = frameLayout;
    }

    @Override
    public final void onAdShow() {
    }

    @Override
    public final void onAdClick() {
    }

    @Override
    public final void onRenderFail(View view, String error, int code) {
        MainThreadHelper.log("onRenderFail", false, this);
    }

    @Override
    public final void onRenderSuccess(View view, float width, float height, boolean isExpress) {
        TTDrawFeedAd feedAd = this.feedAd;
        View adView = feedAd.getAdView();
        // Detach the ad view from any previous parent before adding it
        if (adView != null) {
            ViewParent parent = adView.getParent();
            // A view that still has a parent cannot be added to another one; addView would throw
            // IllegalStateException.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(adView);
            }
        }
        final FrameLayout frameLayout = this.container;
        // Clearing the container first leaves this ad view as its only child.
        frameLayout.removeAllViews();
        frameLayout.addView(feedAd.getAdView());

        // The hash code is logged so that separate ad view instances can be told apart.
        String message = "ad obj hashcode:" + feedAd.getAdView().hashCode();
        MainThreadHelper.log(message, false, this);
    }
}
