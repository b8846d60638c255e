package app.ads;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Shared instance, created on first access, holding one untyped item list that stays null until
 * assigned.
 */
public final class ItemHolder {
    public static final Lazy holder = LazyKt.lazy(Initializers.ITEM_HOLDER);

    public ArrayList items;
}
