// Stand-in for the DJX drama SDK's entry point: an in-memory catalogue read from djx_dramas.json.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

public final class DJXSdk {
    public interface StartListener {
        void onStartComplete(boolean ok, String msg);
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final Catalogue CATALOGUE = new Catalogue();
    static DJXSdkConfig config;
    private static boolean started;

    private static final IDJXWidgetFactory FACTORY = new IDJXWidgetFactory() {
        @Override
        public IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams p) {
            return new PlayerWidget(p.config.listener, p.config.unlockListener, p.id, p.index, p.currentDuration);
        }

        @Override
        public IDJXWidget createDraw(DJXWidgetDrawParams p) {
            return new PlayerWidget(p.listener, null, 0, 0, 0);
        }
    };

    /**
     * The context is ignored and only the config is kept, whereas the DJX SDK's init uses the
     * context to set itself up.
     */
    public static void init(Context ctx, DJXSdkConfig cfg) {
        config = cfg;
    }

    /** Loads the catalogue once; the listener hears on the main looper. */
    public static void start(StartListener l) {
        String msg = "ok";
        try {
            if (!started) CATALOGUE.load(DJXSdk.class.getResourceAsStream("/djx_dramas.json"));
            started = true;
        } catch (Exception e) {
            msg = e.toString();
        }
        final String m = msg;
        MAIN.post(() -> l.onStartComplete(started, m));
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static IDJXService service() {
        return CATALOGUE;
    }

    public static IDJXWidgetFactory factory() {
        return FACTORY;
    }
}
