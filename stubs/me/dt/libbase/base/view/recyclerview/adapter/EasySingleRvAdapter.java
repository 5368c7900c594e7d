// Stand-in for me.dt.libbase (the maker's own base library, served by no registry): RecyclerView adapter over one list with one item type.
package me.dt.libbase.base.view.recyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Shows a list: subclasses make the item view and bind each item to it. */
public abstract class EasySingleRvAdapter<T> extends RecyclerView.Adapter<EasyRViewHolder> {

    protected List<T> mListData;

    public EasySingleRvAdapter(List<T> list) {
        mListData = list == null ? new ArrayList<T>() : list;
    }

    protected abstract View createItemView(ViewGroup parent, int viewType);

    protected abstract void onBindData(EasyRViewHolder holder, T data, int position);

    public List<T> getListData() {
        return mListData;
    }

    /** Removes the item at the position and updates the list. */
    public void remove(int position) {
        if (position >= 0 && position < mListData.size()) {
            mListData.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mListData.size() - position);
        }
    }

    @NonNull
    @Override
    public EasyRViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EasyRViewHolder(createItemView(parent, viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull EasyRViewHolder holder, int position) {
        onBindData(holder, mListData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }
}
