package com.bumptech.glide.manager;

import androidx.fragment.app.FragmentActivity;

/** App hook: register an activity, and whether it waits for a first frame. */
public interface g {
    void a(FragmentActivity activity);

    boolean g();
}
