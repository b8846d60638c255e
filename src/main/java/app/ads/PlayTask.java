package app.ads;

import com.kq.bjmfdj.GnApplication;
import com.kq.bjmfdj.gnsdk.GnDJPlayActivity;

import app.player.NubiaOaidProvider;
import app.holder.AppHolder;

/**
 * Runnable that opens playback of one drama at the given position, using the app context.
 */
public final class PlayTask implements Runnable {
    public final long dramaId;

    public final int position;

    public PlayTask(long dramaid, int i) {
        this.dramaId = dramaid;
        this.position = i;
    }

    @Override
    public final void run() {
        // Drama id and position are fixed at construction, so the task can run later unchanged.
        GnApplication application = GnApplication.instance;
        final long dramaId = this.dramaId;
        final int position = this.position;
        NubiaOaidProvider.startDjPlay(AppHolder.appContext(), dramaId, position, 0L);
    }
}
