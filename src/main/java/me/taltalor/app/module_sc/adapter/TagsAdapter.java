/*
 * Shows a list of tag strings as selectable rows and tracks which rows are selected, by row
 * position. The selection map is set to false for every position on construction and again
 * whenever initSelection runs. Rows read the map when bound to show the marker, the tick icon and
 * the highlight. Row clicks are only forwarded to an OnTagClickListener, so callers change
 * selection through getSelection and then call buildSelectedText before reading getSelectedText.
 */
package me.taltalor.app.module_sc.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.taltalor.R;

/**
 * 文案标签列表展示
 */
public class TagsAdapter extends RecyclerView.Adapter {

    private List<String> tags;
    /**
     * Keyed by adapter position, not by tag text, so it only matches the rows while the tags list
     * keeps its order.
     */
    private SparseBooleanArray selection;// 选择集合
    /**
     * Filled only by buildSelectedText and reused across calls.
     */
    private StringBuilder selectedText = new StringBuilder();// 已选择的文本

    /**
     * tags must be non-null here, since initSelection reads its size straight away.
     */
    public TagsAdapter(List<String> tags) {
        this.tags = tags;
        initSelection();
    }

    public SparseBooleanArray getSelection() {
        return selection;
    }

    /**
     * Starts from the tag count and subtracts each selected position; e.g. 5 tags with positions 1
     * and 3 selected gives 3.
     */
    public int getUnselectedCount() {
        int count = tags.size();
        for (int i = 0; i < tags.size(); i++) {
            if (selection.get(i)) {
                count--;
            }
        }

        return count;
    }

    /**
     * Creates the map once, then writes false for every index from 0 to size-1, so a second call
     * clears all selections; entries past the current size are not touched.
     */
    public void initSelection() {
        if (selection == null) {
            selection = new SparseBooleanArray();
        }

        for (int i = 0; i < tags.size(); i++) {
            selection.put(i, false);
        }
    }

    public void buildSelectedText() {
        selectedText.setLength(0);
        for (int i = 0; i < tags.size(); i++) {
            if (selection.get(i)) {
                // A space goes only between entries, so tags [a, b, c] with 0 and 2 selected give
                // "a c", and no selection gives an empty string.
                if (selectedText.length() != 0) {
                    selectedText.append(" ");
                }

                selectedText.append(tags.get(i));
            }
        }
    }

    /**
     * Returns the text from the last buildSelectedText call, which may differ from the current
     * selection.
     */
    public String getSelectedText() {
        return selectedText.toString();
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tags_list, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TagViewHolder) {
            TagViewHolder viewHolder = (TagViewHolder) holder;
            String item = tags.get(position);

            viewHolder.nameView.setText(item);
            viewHolder.tagView.setVisibility(selection.get(position) ? View.VISIBLE : View.GONE);
            viewHolder.selectView.setImageResource(selection.get(position) ? R.mipmap.btn_select_popular : R.mipmap.btn_unselect_popular);
            viewHolder.itemView.setBackgroundColor(selection.get(position) ? TaltaLorApplication.getInstance().getResources().getColor(R.color.login_notice_bg) : TaltaLorApplication.getInstance().getResources().getColor(R.color.transparent));

            // getAdapterPosition is read at click time, so the reported position is current even
            // if rows moved after binding.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    }
                }
            });
        }
    }

    class TagViewHolder extends RecyclerView.ViewHolder {

        View tagView;
        TextView nameView;
        ImageView selectView;

        public TagViewHolder(View view) {
            super(view);

            tagView = view.findViewById(R.id.tag_view);
            nameView = view.findViewById(R.id.item_name_tv);
            selectView = view.findViewById(R.id.item_select_iv);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    private OnTagClickListener listener;

    public interface OnTagClickListener {
        public void onItemClick(View view, int position);
    }
}
