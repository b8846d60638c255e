package app.ads;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;
import com.kq.bjmfdj.data.PostViewDramaInfo;

import java.util.Map;

import kotlin.Lazy;

/**
 * Bridges drama feed page and video events to the shared play timer and the manager's view info.
 */
public final class DrawPageListener extends IDJXDrawListener {
    public final DramaManager dramaManager;

    public DrawPageListener(DramaManager dramaManager) {
        this.dramaManager = dramaManager;
    }

    @Override
    public final void onDJXPageChange(int index, Map info) {
        // Only a real page switch counts: null info or the same index leaves the timer running and
        // reports nothing.
        if (info != null && this.dramaManager.dramaCount != index) {
            DramaManager dm = this.dramaManager;
            dm.dramaCount = index;
            Lazy<PlayTimer> lazy = PlayTimer.timerHolder;
            // Pause first so the time spent on the page being left is added before reporting.
            lazy.getValue().pause();

            PostViewDramaInfo info2 = dm.postViewInfo;
            // An id of 0 means no drama info has been filled yet, so there is nothing to report.
            if (info2.getId() != 0) {
                dm.submitViewInfo(info2);
            }
        }
        super.onDJXPageChange(index, info);
    }

    @Override
    public final void onDJXVideoContinue(Map info) {
        super.onDJXVideoContinue(info);
        Lazy<PlayTimer> lazy = PlayTimer.timerHolder;
        lazy.getValue().resume();

        DramaManager dm = this.dramaManager;
        PostViewDramaInfo info2 = dm.postViewInfo;
        dm.syncPlayState(info2, info);
    }

    @Override
    public final void onDJXVideoPause(Map info) {
        super.onDJXVideoPause(info);
        Lazy<PlayTimer> lazy = PlayTimer.timerHolder;
        lazy.getValue().pause();

        if (info != null) {
            DramaManager dm = this.dramaManager;
            PostViewDramaInfo info2 = dm.postViewInfo;
            // Duration is reported on pause only when fillDramaInfo returns true.
            if (dm.syncPlayState(info2, info)) {
                dm.submitViewInfo(dm.postViewInfo);
            }
        }
    }

    @Override
    public final void onDJXVideoPlay(Map info) {
        Lazy<PlayTimer> lazy = PlayTimer.timerHolder;
        lazy.getValue().resume();

        DramaManager dm = this.dramaManager;
        PostViewDramaInfo info2 = dm.postViewInfo;
        dm.syncPlayState(info2, info);
        super.onDJXVideoPlay(info);
    }
}
