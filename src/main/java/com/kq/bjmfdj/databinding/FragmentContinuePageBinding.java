package com.kq.bjmfdj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sh.hydj.R;

/** Views of fragment_continue_page: a root, b empty box, d list, e search more, f empty text, g/h DJ/Story tabs. */
public final class FragmentContinuePageBinding {
    public final View a, b, g, h;
    public final RecyclerView d;
    public final TextView e, f;

    private FragmentContinuePageBinding(View root) {
        a = root;
        b = root.findViewById(R.id.ll_empty);
        d = root.findViewById(R.id.recycler_view);
        e = root.findViewById(R.id.tv_search_more);
        f = root.findViewById(R.id.tv_empty);
        g = root.findViewById(R.id.tv_tab_dj);
        h = root.findViewById(R.id.tv_tab_story);
    }

    public static FragmentContinuePageBinding a(LayoutInflater inflater, ViewGroup parent) {
        return new FragmentContinuePageBinding(inflater.inflate(R.layout.fragment_continue_page, parent, false));
    }
}
