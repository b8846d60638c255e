// Stand-in for the DJX drama SDK's server side: catalogue, history and favourites in memory.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

final class Catalogue implements IDJXService {
    final LinkedHashMap<Long, DJXDrama> dramas = new LinkedHashMap<>();
    // id -> {episode index, action time ms}, oldest first
    private final LinkedHashMap<Long, long[]> history = new LinkedHashMap<>();
    private final LinkedHashMap<Long, long[]> favors = new LinkedHashMap<>();
    // id -> last episode a reward ad unlocked
    final HashMap<Long, Integer> unlocked = new HashMap<>();

    /**
     * The DJX SDK gets its dramas from its server, but this stub reads one bundled JSON array, and
     * an entry missing id, title or total throws, which makes DJXSdk.start report failure.
     */
    synchronized void load(InputStream in) throws Exception {
        JSONArray a = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            DJXDrama d = new DJXDrama();
            d.id = o.getLong("id");
            d.title = o.getString("title");
            d.coverImage = o.optString("cover_image");
            d.type = o.optString("type");
            d.total = o.getInt("total");
            d.createTime = o.optLong("create_time");
            d.levelLabel = o.optInt("level_label");
            d.isPotential = o.optBoolean("is_potential");
            dramas.put(d.id, d);
        }
    }

    /** A copy carrying the history episode, else the favourite one, else 1. */
    synchronized DJXDrama row(DJXDrama d) {
        long[] h = history.get(d.id), f = favors.get(d.id), s = h != null ? h : f;
        DJXDrama r = d.copy();
        r.index = s != null ? (int) s[0] : 1;
        r.actionTime = s != null ? s[1] : 0;
        return r;
    }

    synchronized void recordPlay(long id, int index) {
        history.remove(id);
        history.put(id, new long[]{index, System.currentTimeMillis()});
    }

    private static <T> void post(IDJXCallback<T> cb, T data, boolean more) {
        DJXSdk.MAIN.post(() -> cb.onSuccess(data, new DJXOthers(more)));
    }

    private void page(List<DJXDrama> all, int page, int count, IDJXCallback<List<DJXDrama>> cb) {
        int from = Math.min(Math.max(page - 1, 0) * count, all.size()), to = Math.min(from + count, all.size());
        List<DJXDrama> rows = new ArrayList<>();
        for (DJXDrama d : all.subList(from, to)) rows.add(row(d));
        post(cb, rows, to < all.size());
    }

    private synchronized List<DJXDrama> latest(Map<Long, long[]> m) {
        List<DJXDrama> l = new ArrayList<>();
        for (Long id : m.keySet()) l.add(dramas.get(id));
        Collections.reverse(l);
        return l;
    }

    @Override
    public void searchDrama(String q, boolean fuzzy, int page, int count, IDJXCallback<List<DJXDrama>> cb) {
        String k = q.toLowerCase(Locale.ROOT);
        List<DJXDrama> hits = new ArrayList<>();
        synchronized (this) {
            for (DJXDrama d : dramas.values()) {
                String t = d.title.toLowerCase(Locale.ROOT);
                if (fuzzy ? t.contains(k) || d.type.toLowerCase(Locale.ROOT).contains(k) : t.equals(k)) hits.add(d);
            }
        }
        page(hits, page, count, cb);
    }

    @Override
    public void getDramaHistory(int page, int count, IDJXCallback<List<DJXDrama>> cb) {
        page(latest(history), page, count, cb);
    }

    @Override
    public void getFavorList(int page, int count, IDJXCallback<List<DJXDrama>> cb) {
        page(latest(favors), page, count, cb);
    }

    @Override
    public synchronized void requestDrama(List<Long> ids, IDJXCallback<List<DJXDrama>> cb) {
        List<DJXDrama> rows = new ArrayList<>();
        for (Long id : ids) if (dramas.containsKey(id)) rows.add(row(dramas.get(id)));
        post(cb, rows, false);
    }

    @Override
    public synchronized void favorDrama(long id, int index, boolean favor, IDJXCallback<Object> cb) {
        if (!dramas.containsKey(id)) {
            DJXSdk.MAIN.post(() -> cb.onError(new DJXError(-2, "no drama " + id)));
            return;
        }
        // false adds, true removes: the flag as the app's one caller (favorDramas) means it
        favors.remove(id);
        if (!favor) favors.put(id, new long[]{Math.max(index, 1), System.currentTimeMillis()});
        post(cb, null, false);
    }

    @Override
    public synchronized void clearDramaHistory(IDJXCallback<List<DJXDrama>> cb) {
        history.clear();
        post(cb, new ArrayList<>(), false);
    }
}
