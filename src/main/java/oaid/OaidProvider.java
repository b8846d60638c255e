package oaid;

import android.content.Context;

import common.OaidResult;

/** A vendor OAID source. */
public interface OaidProvider {
    boolean isSupported(Context context);

    OaidResult getOaid(Context context);
}
