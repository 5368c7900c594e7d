// Stand-in for me.dt.libbase (the maker's own base library, served by no registry): ListView adapter over one list with one item type.
package me.dt.libbase.base.view.listview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Shows a list in an AdapterView: subclasses make the item view and bind each item to it. */
public abstract class EasySingleAdapter<T> extends BaseAdapter {

    protected List<T> mListData;

    public EasySingleAdapter(List<T> list) {
        mListData = list == null ? new ArrayList<T>() : list;
    }

    protected abstract View createItemView(int itemType, View itemView, ViewGroup viewGroup, T item);

    protected abstract void onBindData(EasyViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public T getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EasyViewHolder holder;
        if (convertView == null) {
            convertView = createItemView(getItemViewType(position), null, parent, getItem(position));
            holder = new EasyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EasyViewHolder) convertView.getTag();
        }
        onBindData(holder, getItem(position), position);
        return convertView;
    }
}
