// Stand-in for the Nov reader SDK's reader: pages chapters, locks paid ones behind the unlock listener, sends reader events.
package com.bytedance.sdk.nov.stub;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.nov.api.NovRewardAdResult;
import com.bytedance.sdk.nov.api.iface.INovUnlockListener;
import com.bytedance.sdk.nov.api.model.NovPage;
import com.bytedance.sdk.nov.api.model.NovStory;
import com.bytedance.sdk.nov.api.params.NovReaderConfig;
import com.bytedance.sdk.nov.api.params.NovWidgetReaderParams;

import java.util.ArrayList;
import java.util.List;

public class NovReaderActivity extends Activity {
    /** Set by NovSdk's factory before the start. */
    public static NovWidgetReaderParams params;
    /** Stories read so far, latest first. */
    static final List<NovStory> history = new ArrayList<>();

    private NovStory story;
    private NovReaderConfig cfg;
    private int chapter, page;
    private TextView text;
    private FrameLayout middle;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        if (params == null) { finish(); return; }
        story = params.story;
        cfg = params.config;
        chapter = Math.max(1, story.index);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(story.title);
        root.addView(title);
        text = new TextView(this);
        text.setTextSize(20);
        text.setOnClickListener(v -> unlock());
        root.addView(text);
        middle = new FrameLayout(this);
        root.addView(middle, new LinearLayout.LayoutParams(-1, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        bar.addView(button("上一章", -1));
        bar.addView(button("下一章", 1));
        root.addView(bar);
        if (cfg.readerListener != null) cfg.readerListener.onReaderOpen(story);
        if (cfg.bannerViewAdProvider != null) root.addView(detach(cfg.bannerViewAdProvider.getAdView(this, new NovPage(story, chapter, 0))));
        setContentView(root);
        show();
    }

    private Button button(String label, int step) {
        Button b = new Button(this);
        b.setText(label);
        b.setOnClickListener(v -> {
            int c = chapter + step;
            // a locked chapter blocks the way forward; past the last chapter is the end page
            if (c < 1 || c > story.total + 1 || (step > 0 && locked())) return;
            chapter = c;
            page++;
            show();
        });
        return b;
    }

    private boolean locked() {
        return chapter <= story.total && chapter > Math.max(story.freeChapters, story.unlockedTo);
    }

    private void show() {
        middle.removeAllViews();
        if (chapter > story.total) {
            StringBuilder sb = new StringBuilder("全书完");
            int n = 0;
            for (NovStory s : history) if (s != story && n++ < cfg.endPageRecSize) sb.append('\n').append(s.title);
            text.setText(sb);
            return;
        }
        NovPage p = new NovPage(story, chapter, page);
        // Only the chapter number and a lock hint are shown, never the chapter text a real reader
        // displays.
        text.setText("第" + chapter + "章" + (locked() ? "（点击看广告解锁）" : ""));
        if (cfg.readerListener != null) cfg.readerListener.onPageSelected(p);
        // a middle-page ad on every third page
        if (!locked() && cfg.middlePageAdProvider != null && page % 3 == 2) middle.addView(detach(cfg.middlePageAdProvider.getAdView(this, p)));
    }

    private void unlock() {
        if (!locked()) return;
        int c = chapter;
        INovUnlockListener.CustomAdCallback cb = new INovUnlockListener.CustomAdCallback() {
            @Override public void onShow(String ecpm) {}
            @Override public void onRewardVerify(NovRewardAdResult r) {
                if (!r.isVerify()) return;
                story.unlockedTo = Math.max(story.unlockedTo, c);
                show();
            }
        };
        if (cfg.rewardAdMode == NovReaderConfig.NovRewardAdMode.MODE_CUSTOM && cfg.unlockListener != null) cfg.unlockListener.showCustomAd(story, cb);
        else cb.onRewardVerify(new NovRewardAdResult(true, null)); // the SDK's own reward ad: stand-in verified at once
    }

    private static View detach(View v) {
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        return v;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (story == null) return;
        story.index = Math.min(chapter, story.total);
        story.actionTime = System.currentTimeMillis();
        history.remove(story);
        history.add(0, story);
        if (cfg.readerListener != null) cfg.readerListener.onReaderClose(story);
    }
}
