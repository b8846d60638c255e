package app.ads;

import com.kq.bjmfdj.ui.splash.SplashActivity;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Shared splash screen state, created on first access: an enabled flag, source and title strings,
 * the splash activity and a skipped flag.
 */
public final class SplashState {
    public static final Lazy<SplashState> holder = LazyKt.lazy(Initializers.SPLASH_STATE);

    public boolean enabled;

    public String source;

    public String title;

    public SplashActivity activity;

    public boolean skipped;
}
