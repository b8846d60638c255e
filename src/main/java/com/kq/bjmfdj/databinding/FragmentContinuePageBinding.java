/*
 * Hand-written view binding for the fragment_continue_page layout: inflate inflates the layout,
 * and the private constructor looks up the empty-state, tab, list and search views by id once, so
 * callers read fields instead of calling findViewById. getRoot returns the view the constructor
 * was given.
 */
package com.kq.bjmfdj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sh.hydj.R;

/** View binding of fragment_continue_page. */
public final class FragmentContinuePageBinding {
    private final View rootView;
    public final View llEmpty, tvTabDj, tvTabStory;
    public final RecyclerView recyclerView;
    public final TextView tvSearchMore, tvEmpty;

    /**
     * findViewById returns null for an id the layout lacks, so any of these fields can be null.
     */
    private FragmentContinuePageBinding(View root) {
        rootView = root;
        llEmpty = root.findViewById(R.id.ll_empty);
        recyclerView = root.findViewById(R.id.recycler_view);
        tvSearchMore = root.findViewById(R.id.tv_search_more);
        tvEmpty = root.findViewById(R.id.tv_empty);
        tvTabDj = root.findViewById(R.id.tv_tab_dj);
        tvTabStory = root.findViewById(R.id.tv_tab_story);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentContinuePageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater returns the parent rather than the layout root,
        // so rootView becomes the parent.
        return new FragmentContinuePageBinding(inflater.inflate(R.layout.fragment_continue_page, parent, attachToParent));
    }
}
