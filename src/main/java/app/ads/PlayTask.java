package app.ads;

import com.kq.bjmfdj.GnApplication;
import com.kq.bjmfdj.gnsdk.GnDJPlayActivity;

import app.player.NubiaOaidProvider;
import app.util.AppContext;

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
        NubiaOaidProvider player = GnDJPlayActivity.launcher;
        GnApplication application = GnApplication.instance;
        final long dramaId = this.dramaId;
        final int position = this.position;
        NubiaOaidProvider.startDjPlayDefault(player, AppContext.get(), dramaId, position, 8);
    }
}
