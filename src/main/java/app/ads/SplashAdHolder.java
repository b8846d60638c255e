package app.ads;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.kq.bjmfdj.gnsdk.GnOpenAdActivity;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.Job;

/**
 * Shared state for one splash ad, created on first access: the ad, its event and load listeners, a
 * coroutine job, a finished flag and a router to the opening-ad activity.
 */
public final class SplashAdHolder {
    public static final Lazy<SplashAdHolder> lazyHolder = LazyKt.lazy(Initializers.SPLASH_AD_HOLDER);

    public CallbackRouter activityRef;

    public SplashAdEventListener listener;

    public SplashLoadListener loadListener;

    public CSJSplashAd splashAd;

    public Job job;

    public boolean finished;

    /**
     * Finishes the activity behind activityRef when one is set, then clears the reference so a
     * second call does nothing. The router's target must be a GnOpenAdActivity.
     */
    public static final void finishSplash(SplashAdHolder holder) {
        CallbackRouter callback = holder.activityRef;
        if (callback != null) {
            GnOpenAdActivity target = (GnOpenAdActivity) callback.getTarget();
            target.finish();
        }
        holder.activityRef = null;
    }
}
