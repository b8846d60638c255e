/*
 * Shared instance, created on first access, that keeps cached episode play items and a drama list.
 * findEpisode looks a drama id up in the episodes first and, failing that, turns a matching drama
 * into a new PlayItem.
 */
package app.ads;

import com.bytedance.sdk.djx.model.DJXDrama;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DramaCache {
    /**
     * The instance is built by the initializer on the first getValue and the same one is returned
     * afterwards.
     */
    public static final Lazy<DramaCache> holder = LazyKt.lazy(Initializers.DRAMA_CACHE);

    public ArrayList<PlayItem> episodes;

    public ArrayList<DJXDrama> dramas;

    /**
     * Returns the first episode with this drama id, else a PlayItem built from the first drama
     * with that id, else null. Both lists must be non-null before calling. Example: no episode has
     * id 7 but a drama with id 7 and index 3 exists, so the result is PlayItem(7, 3, 0).
     */
    public final PlayItem findEpisode(long dramaId) {
        Object item = null;
        Iterator iterator = this.episodes.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Object item2 = iterator.next();

            if (((PlayItem) item2).dramaId != dramaId) {
                continue;
            }
            item = item2;
            break;
        }
        // Fall back to the drama list when no cached item matches
        if (item == null) {
            Iterator iterator2 = this.dramas.iterator();
            while (iterator2.hasNext()) {
                Object next = iterator2.next();
                if (((DJXDrama) next).id == dramaId) {
                    item = next;
                    break;
                }
            }
            DJXDrama drama = (DJXDrama) item;
            if (drama != null) {
                // The built item takes the drama's id and index, with position 0.
                item = new PlayItem(drama.id, drama.index, 0L);
            }
        }
        return (PlayItem) item;
    }
}
