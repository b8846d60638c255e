package app.ads;

import com.kq.bjmfdj.gnsdk.GnDJPlayActivity;

import app.player.NubiaOaidProvider;
import app.holder.AppHolder;

/**
 * Runnable that opens playback of one drama at the given episode index, using the app context.
 */
public final class PlayTask implements Runnable {
    public final long dramaId;

    public final int index;

    public PlayTask(long dramaId, int index) {
        this.dramaId = dramaId;
        this.index = index;
    }

    @Override
    public final void run() {
        // Drama id and index are fixed at construction, so the task can run later unchanged.
        NubiaOaidProvider.startDjPlay(AppHolder.appContext(), dramaId, index, 0L);
    }
}
