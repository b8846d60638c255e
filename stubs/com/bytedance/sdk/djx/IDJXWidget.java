// Stand-in for the DJX drama SDK's player widget.
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget {
    Fragment getFragment();

    void setSpeedPlay(float speed, DJXPlaySpeedScope scope);

    void seekTo(long ms);
}
