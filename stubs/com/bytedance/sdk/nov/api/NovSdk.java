// Stand-in for the Nov reader SDK's entry: after init, its factory opens the stub reader.
package com.bytedance.sdk.nov.api;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.nov.stub.NovReaderActivity;

public final class NovSdk {
    private static INovFactory factory;

    public static void init(Context ctx) {
        factory = p -> {
            NovReaderActivity.params = p;
            ctx.startActivity(new Intent(ctx, NovReaderActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        };
    }

    public static INovFactory factory() { return factory; }
}
