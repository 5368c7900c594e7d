// Stand-in for hongyang's base-rvadapter (com.zhy:base-rvadapter, served by no registry here): an adapter whose items all use one layout.
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Inflates the one item layout for every item; subclasses bind it in convert(). */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;
    protected LayoutInflater mInflater;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return mInflater.inflate(mLayoutId, parent, false);
    }
}
