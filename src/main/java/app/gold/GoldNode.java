package app.gold;

import android.view.View;

import com.kq.bjmfdj.data.GoldBaseData;

/**
 * Node of a doubly linked list of gold entries, each carrying its data, a selection flag and its
 * view.
 */
public final class GoldNode {
    public GoldBaseData data;
    public GoldNode prev;
    public GoldNode next;
    public boolean selected;
    public View view;
}
