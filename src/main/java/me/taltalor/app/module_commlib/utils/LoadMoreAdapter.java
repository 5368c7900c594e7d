/*
 * A RecyclerView adapter base: subclasses supply the item layout, the grid span count and the
 * binding of one item, while the adapter keeps its own copy of the list and decides where the
 * footer goes. When isPagingEnabled returns true and the list is not empty, one extra position
 * after the last item holds a LoadMoreView, which is always set to its "no more" state. In a
 * GridLayoutManager, a span lookup installed on attach makes that footer as wide as getSpanCount()
 * columns, and each item one column wide.
 */
package me.taltalor.app.module_commlib.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.taltalor.app.module_commlib.view.LoadMoreView;

/**
 * A list adapter whose subclasses give the item layout and bind each item. With paging enabled a
 * LoadMoreView footer follows the items; as setItems hands over the whole list, it says there is
 * no more. In a grid the footer takes getSpanCount() columns.
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<LoadMoreAdapter.ViewHolder> {

    /**
     * The footer's view type only has to differ from 0, the one type every item uses.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE - 3;

    protected Context context;
    /**
     * Owned by the adapter: setItems copies the entries in, so later changes to the caller's list
     * do not reach it.
     */
    private final List<T> items = new ArrayList<>();

    public LoadMoreAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list empties the adapter. notifyDataSetChanged redraws everything, because the old
     * and new lists are not compared.
     */
    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * False by default, so there is no footer unless a subclass overrides this.
     */
    protected boolean isPagingEnabled() {
        return false;
    }

    public abstract void onBindItem(ViewHolder holder, T item, int position);

    public abstract int getSpanCount();

    public abstract int getLayoutRes();

    @Override
    public int getItemViewType(int position) {
        // Any position past the items is the footer. For example, with 4 items, position 4 is the
        // footer.
        return position >= items.size() ? TYPE_FOOTER : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Fills in the context if the adapter was built with null, so subclasses can use it when
        // binding.
        if (context == null) {
            context = parent.getContext();
        }
        if (viewType == TYPE_FOOTER) {
            LoadMoreView footer = new LoadMoreView(parent.getContext());
            // The footer is never switched to loading or failed here, because the whole list
            // arrives at once.
            footer.showNoMore();
            return new ViewHolder(footer);
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The footer position has nothing to bind, so onBindItem only ever sees real items.
        if (position < items.size()) {
            onBindItem(holder, items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // With 5 items and paging enabled, this gives 6. With no items it gives 0, so a footer
        // never appears alone.
        return items.size() + (isPagingEnabled() && !items.isEmpty() ? 1 : 0);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The lookup is set only if the layout manager is already a grid when the adapter is
        // attached and the span count is positive. A layout manager set afterwards gets no lookup.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager && getSpanCount() > 0) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_FOOTER ? getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Caches views found by id, so repeated binds do not search the tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public View getView(int id) {
            View view = views.get(id);
            // If findViewById finds nothing, null is stored, which SparseArray.get reports as
            // absent. The search is then simply repeated on the next call.
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
