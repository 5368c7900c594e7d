/*
 * Shows tag categories as rows, each with its title, all of its tag names joined into one line,
 * and a copy icon. The joined text is built fresh on every bind and captured by that row's copy
 * handler, which shows a toast and puts the text on the system clipboard. Taps on the rest of the
 * row are forwarded to an OnTypeClickListener with the current adapter position.
 */
package me.taltalor.app.module_sc.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.baselib.util.ToastUtil2;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_sc.model.TagCategory;

/**
 * 文案分类展示
 */
public class TypesAdapter extends RecyclerView.Adapter {

    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<TagCategory> types;

    public TypesAdapter(List<TagCategory> types) {
        this.types = types;
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_types_list, parent, false);
        return new TypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A new builder on each bind, so each row's copy handler keeps its own text rather than
        // another row's.
        StringBuilder newBuilder = new StringBuilder();

        if (holder instanceof TypeViewHolder) {
            TypeViewHolder viewHolder = (TypeViewHolder) holder;

            // When the list, the category or its tag list is null, the method returns before any
            // text or click handler is set for this bind.
            if (types == null || types.get(position) == null || types.get(position).tags == null) {
                return;
            }

            String title = types.get(position).title;

            // Each name is followed by a space, so tags x and y give "x y " with a trailing space.
            for (int i = 0; i < types.get(position).tags.size(); i++) {
                newBuilder.append(types.get(position).tags.get(i).tagName);
                newBuilder.append(" ");
            }

            viewHolder.nameView.setText(title);
            viewHolder.contentView.setText(newBuilder);
            viewHolder.arrowView.setImageResource(R.mipmap.arrow_right);
            viewHolder.copyView.setImageResource(R.mipmap.group);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener field is read at tap time, so it may be set after rows are
                        // bound.
                        listener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    }
                }
            });


            // The toast is shown before the copy. The clip is plain text labelled "copy content"
            // and holds the joined names captured at this bind.
            viewHolder.copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil2.showResText(R.string.sc_tags_copy_success);

                    ClipboardManager clipboardManager = (ClipboardManager) TaltaLorApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("copy content", newBuilder);
                    clipboardManager.setPrimaryClip(clipData);
                }
            });
        }
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView contentView;
        ImageView arrowView;
        ImageView copyView;

        public TypeViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.type_name_tv);
            contentView = view.findViewById(R.id.type_content_tv);
            arrowView = view.findViewById(R.id.type_right_arrow_iv);
            copyView = view.findViewById(R.id.copy_all_iv);
        }
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        this.listener = listener;
    }

    private OnTypeClickListener listener;

    public interface OnTypeClickListener {
        public void onItemClick(View view, int position);
    }
}
