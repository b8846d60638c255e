// Stand-in for the DJX drama SDK's catalogue service.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

import java.util.List;

public interface IDJXService {
    interface IDJXCallback<T> {
        void onSuccess(T data, DJXOthers others);

        void onError(DJXError error);
    }

    /** fuzzy: title or type contains q; else title equals q. */
    void searchDrama(String q, boolean fuzzy, int page, int count, IDJXCallback<List<DJXDrama>> cb);

    void getDramaHistory(int page, int count, IDJXCallback<List<DJXDrama>> cb);

    void getFavorList(int page, int count, IDJXCallback<List<DJXDrama>> cb);

    void requestDrama(List<Long> ids, IDJXCallback<List<DJXDrama>> cb);

    void favorDrama(long id, int index, boolean favor, IDJXCallback<Object> cb);

    void clearDramaHistory(IDJXCallback<List<DJXDrama>> cb);
}
