// Stand-in for me.dt.libbase (the maker's own base library, served by no registry): ListView holder with view lookup.
package me.dt.libbase.base.view.listview.adapter;

import android.util.SparseArray;
import android.view.View;

/** Holds an item view and caches the child views looked up in it. */
public class EasyViewHolder {

    public final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public EasyViewHolder(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V retrieveView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (V) v;
    }
}
