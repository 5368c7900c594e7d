/*
 * Feeds a list of posts to a RecyclerView. Each row gets a new PostItemView, which is handed the
 * post at its position on bind and then asked to bind it. A null or empty list shows no rows. Item
 * ids are the positions themselves, so an id names a slot rather than a post.
 */
package me.taltalor.app.module_repost.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.taltalor.app.baselib.util.CollectionUtils;
import me.taltalor.app.data.mode.repost.PostItem;
import me.taltalor.app.module_repost.view.PostItemView;

public class PostListAdapter extends RecyclerView.Adapter {
    private List<PostItem> items;
    private Context context;

    public PostListAdapter(Context context, List<PostItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PostItemView itemView = new PostItemView(context);
        return new PostViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getItemCount already reports zero for an empty list, so this guard only returns early if
        // the list empties after counting.
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        PostItem item = items.get(position);
        PostItemView itemView = (PostItemView) holder.itemView;
        // setPostInfo must come first: bindPost reads the stored post, and setPostInfo sends any
        // pending like for the previous post before replacing it.
        itemView.setPostInfo(item);
        itemView.bindPost();
    }

    class PostViewHolder extends RecyclerView.ViewHolder {
        public PostViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
