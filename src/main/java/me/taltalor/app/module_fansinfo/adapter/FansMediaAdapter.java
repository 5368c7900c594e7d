/*
 * Shows a flat list of FansItem rows in a RecyclerView, where each item's type picks both the view
 * type and the layout: a section header or a clickable function row. getItemViewType returns the
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the text. For
 * function rows it also decides whether the lock icon shows, from the badge id and the account's
 * subscription state. Clicks on function rows are passed to the OnItemClickListener set through
 * setListener, as the row's adapter position.
 */
package me.taltalor.app.module_fansinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.taltalor.app.config.SceneConfig;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_fansinfo.model.FansItem;
import me.taltalor.app.module_login.account.AccountManager;

public class FansMediaAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own list, filled in the constructor; later changes to the list the caller
     * passed in are not seen here.
     */
    private ArrayList<FansItem> items = new ArrayList<>();
    private OnItemClickListener listener;
    private final Context context;

    public class FansViewHolder extends RecyclerView.ViewHolder {

        public FansViewHolder(View itemView) {
            super(itemView);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only function rows get a click listener; header rows bind their title and nothing else.
        if (items.get(position).getType() == FansItem.TYPE_ITEM) {
            TextView textView = holder.itemView.findViewById(R.id.item_function_tv);
            textView.setText(items.get(position).getText());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read when the tap happens, not when the row was bound,
                        // so a rebound holder reports its current row; during a pending layout
                        // update it can be RecyclerView.NO_POSITION (-1).
                        listener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });

            ImageView lockView = holder.itemView.findViewById(R.id.lock_flag_iv);
            lockView.setVisibility(View.VISIBLE);

            // The lock is shown only for paid scenes while the user is not subscribed
            String badgeId = items.get(position).getBadgeId();
            if (badgeId != null) {
                // badgeId must be a decimal integer string, or parseInt throws
                // NumberFormatException; for example "24" becomes 24, and that number is what is
                // looked up in SceneConfig.sceneTypeIds.
                int badgeIdInt = Integer.parseInt(badgeId);
                if (SceneConfig.sceneTypeIds.contains(badgeIdInt) && !AccountManager.getInstance().isSubscribed()) {
                    lockView.setVisibility(View.VISIBLE);
                } else {
                    lockView.setVisibility(View.GONE);
                }
            } else {
                lockView.setVisibility(View.GONE);
            }
        } else if (items.get(position).getType() == FansItem.TYPE_HEADER) {
            TextView headerTextView = holder.itemView.findViewById(R.id.item_function_header_tv);
            headerTextView.setText(items.get(position).getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == FansItem.TYPE_HEADER) {
            view = LayoutInflater.from(context).inflate(R.layout.view_item_function_header, parent, false);
        } else if (viewType == FansItem.TYPE_ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.view_item_function, parent, false);
        }
        return new FansViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type doubles as the view type, so onCreateViewHolder receives TYPE_HEADER or
        // TYPE_ITEM.
        return items.get(position).getType();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public FansMediaAdapter(Context context, List<FansItem> items) {
        this.items.addAll(items);
        this.context = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
