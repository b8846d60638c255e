// Stand-in for the DJX drama SDK's player: a plain page that tells play, pause, continue, over and page changes;
// the detail player's episodes past the free ones wait for a reward ad.
package com.bytedance.sdk.djx;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;
import com.bytedance.sdk.djx.model.DJXDrama;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PlayerWidget extends Fragment implements IDJXWidget {
    /** Episodes 1..FREE play at once; later ones once the unlock listener's ad is watched. */
    static final int FREE = 5;
    private final IDJXDrawListener listener;
    private final IDJXDramaUnlockListener unlockListener;
    private final boolean feed;
    private long id;
    private int index, page;
    private long posMs, segStart = -1;
    private float speed = 1f;
    private boolean started;
    private TextView text;

    /** id 0: the feed, which moves one catalogue drama per tap. */
    PlayerWidget(IDJXDrawListener l, IDJXDramaUnlockListener u, long id, int index, long startMs) {
        listener = l;
        unlockListener = u;
        feed = id == 0;
        this.id = id;
        this.index = index;
        posMs = startMs;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    private long position() {
        return posMs + (segStart < 0 ? 0 : (long) ((SystemClock.elapsedRealtime() - segStart) * speed));
    }

    @Override
    public void setSpeedPlay(float s, DJXPlaySpeedScope scope) {
        seekTo(position());
        speed = s;
    }

    @Override
    public void seekTo(long ms) {
        posMs = ms;
        if (segStart >= 0) segStart = SystemClock.elapsedRealtime();
    }

    private DJXDrama drama() {
        if (feed && id == 0) {
            ArrayList<DJXDrama> all = new ArrayList<>(DJXSdk.CATALOGUE.dramas.values());
            if (all.isEmpty()) return null;
            DJXDrama d = DJXSdk.CATALOGUE.row(all.get(page % all.size()));
            id = d.id;
            index = d.index;
        }
        DJXDrama d = DJXSdk.CATALOGUE.dramas.get(id);
        if (text != null) text.setText(d == null ? "暂无内容" : d.title + " · 第" + index + "集");
        return d;
    }

    private Map<String, Object> map(DJXDrama d) {
        Map<String, Object> m = new HashMap<>();
        m.put("drama_id", d.id);
        m.put("index", index);
        m.put("title", d.title);
        m.put("cover_image", d.coverImage);
        m.put("type", d.type);
        m.put("total", d.total);
        return m;
    }

    /** Page change, then play, then the history entry. */
    private void open() {
        DJXDrama d = drama();
        if (d == null) return;
        if (locked()) {
            ask(d);
            return;
        }
        started = true;
        segStart = SystemClock.elapsedRealtime();
        Map<String, Object> m = map(d);
        listener.onDJXPageChange(feed ? page : index, m);
        listener.onDJXVideoPlay(m);
        DJXSdk.CATALOGUE.recordPlay(id, index);
    }

    private boolean locked() {
        return unlockListener != null && index > FREE && index > DJXSdk.CATALOGUE.unlocked.getOrDefault(id, 0);
    }

    /** Locked: the page says so until a watched ad unlocks the episode, which then plays. */
    private void ask(DJXDrama d) {
        started = true;
        segStart = -1;
        int i = index;
        text.setText(d.title + " · 第" + i + "集 未解锁，点击看广告");
        unlockListener.showCustomAd(d.copy(), new IDJXDramaUnlockListener.CustomAdCallback() {
            @Override
            public void onShow(String ecpm) {
            }

            @Override
            public void onRewardVerify(DJXRewardAdResult r) {
                if (!r.verify) return;
                DJXSdk.CATALOGUE.unlocked.merge(id, i, Math::max);
                if (i == index) open();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(20);
        text.setOnClickListener(v -> next());
        drama();
        return text;
    }

    /** A tap ends the episode and goes on to the next one (the next drama in the feed). */
    private void next() {
        DJXDrama d = DJXSdk.CATALOGUE.dramas.get(id);
        if (!started || locked() || d == null) {
            open();
            return;
        }
        reportDuration(position()); // the finished position, before the episode is over
        listener.onDJXVideoOver(map(d));
        if (feed) {
            page++;
            id = 0;
        } else if (index < d.total) index++;
        else {
            halt();
            return;
        }
        posMs = 0;
        open();
    }

    /** Play on, or open the first page. */
    private void go() {
        if (!started) open();
        else if (segStart < 0 && !locked()) {
            segStart = SystemClock.elapsedRealtime();
            listener.onDJXVideoContinue(map(DJXSdk.CATALOGUE.dramas.get(id)));
        }
    }

    private void halt() {
        if (segStart < 0) return;
        posMs = position();
        segStart = -1;
        reportDuration(posMs);
        listener.onDJXVideoPause(map(DJXSdk.CATALOGUE.dramas.get(id)));
    }

    private void reportDuration(long ms) {
        if (listener instanceof IDJXDramaListener) ((IDJXDramaListener) listener).onDurationChange(ms);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) go();
    }

    @Override
    public void onPause() {
        halt();
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) halt();
        else go();
    }
}
