// Stand-in for the Nov reader SDK's widget factory.
package com.bytedance.sdk.nov.api;

import com.bytedance.sdk.nov.api.params.NovWidgetReaderParams;

public interface INovFactory {
    void openReader(NovWidgetReaderParams params);
}
