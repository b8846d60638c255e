/*
 * Follows draw-page video events and keeps the shared PlayTimer and the DramaManager's view info
 * in step. Play and continue resume the timer; pause and a page change pause it. A pause whose
 * sync succeeds, or a real page change with a non-zero id, submits the current view info.
 * DramaManager.lastPageIndex is the shared state that separates a true page switch from a repeated
 * event for the same page.
 */
package app.ads;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;
import com.kq.bjmfdj.data.PostViewDramaInfo;

import java.util.Map;

public final class DrawPageListener extends IDJXDrawListener {
    public final DramaManager dramaManager;

    public DrawPageListener(DramaManager dramaManager) {
        this.dramaManager = dramaManager;
    }

    @Override
    public final void onDJXPageChange(int index, Map map) {
        // Only a real page switch counts: null map or the same index leaves the timer running and
        // reports nothing.
        if (map != null && this.dramaManager.lastPageIndex != index) {
            DramaManager dm = this.dramaManager;
            dm.lastPageIndex = index;
            PlayTimer.timerHolder.getValue().pause();

            PostViewDramaInfo viewInfo = dm.postViewInfo;
            // An id of 0 means there is no view info to report, so nothing is submitted.
            if (viewInfo.getId() != 0) {
                dm.submitViewInfo(viewInfo);
            }
        }
        // The superclass is notified in every case, including page changes that were ignored
        // above.
        super.onDJXPageChange(index, map);
    }

    @Override
    public final void onDJXVideoContinue(Map map) {
        super.onDJXVideoContinue(map);
        PlayTimer.timerHolder.getValue().resume();

        DramaManager dm = this.dramaManager;
        // Continuing syncs the play state but never submits view info.
        dm.syncPlayState(dm.postViewInfo, map);
    }

    @Override
    public final void onDJXVideoPause(Map map) {
        super.onDJXVideoPause(map);
        PlayTimer.timerHolder.getValue().pause();

        if (map != null) {
            DramaManager dm = this.dramaManager;
            // Duration is reported on pause only when syncPlayState returns true.
            if (dm.syncPlayState(dm.postViewInfo, map)) {
                dm.submitViewInfo(dm.postViewInfo);
            }
        }
    }

    @Override
    public final void onDJXVideoPlay(Map map) {
        // The timer resumes before syncing, and the superclass is notified last here, while pause
        // and continue notify it first.
        PlayTimer.timerHolder.getValue().resume();

        DramaManager dm = this.dramaManager;
        dm.syncPlayState(dm.postViewInfo, map);
        super.onDJXVideoPlay(map);
    }
}
