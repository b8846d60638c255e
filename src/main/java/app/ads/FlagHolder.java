package app.ads;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Shared instance, created on first access, with two flags: loaded and shown.
 */
public final class FlagHolder {
    public static final Lazy holder = LazyKt.lazy(Initializers.FLAG_HOLDER);

    public boolean loaded;

    public boolean shown;
}
