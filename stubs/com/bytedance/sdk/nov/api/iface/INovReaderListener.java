// Stand-in for the Nov reader SDK's reader events.
package com.bytedance.sdk.nov.api.iface;

import com.bytedance.sdk.nov.api.model.NovPage;
import com.bytedance.sdk.nov.api.model.NovStory;

public interface INovReaderListener {
    void onReaderOpen(NovStory story);
    void onPageSelected(NovPage page);
    void onReaderClose(NovStory story);
}
