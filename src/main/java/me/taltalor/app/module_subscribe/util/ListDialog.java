/*
 * Builds a rounded white dialog with a title, a message and a vertical list of choices, and styles
 * the first choice as the primary button. The constructor only stores the texts. Views are
 * inflated and filled in onCreate, which the platform runs when the dialog is first shown. Item
 * taps are passed on unchanged to a listener that is held in a field and read at tap time, so it
 * can be set before or after show.
 */
package me.taltalor.app.module_subscribe.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import me.dt.libbase.base.util.common.screem.ScreenUtils;
import me.dt.libbase.base.util.ui.widget.DrawableCreator;
import me.dt.libbase.base.view.listview.adapter.EasySingleAdapter;
import me.dt.libbase.base.view.listview.adapter.EasyViewHolder;
import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.taltalor.R;

/**
 * ListDialog
 */
public class ListDialog extends Dialog {

    private Context context;
    private String title;
    private String message;
    private List<String> items;

    private TextView titleView;
    private TextView messageView;
    private android.widget.ListView itemsView;

    private AdapterView.OnItemClickListener itemClickListener;

    public ListDialog(@NonNull Context context, String title, String message, List<String> items) {
        super(context);
        this.context = context;
        this.title = title;
        this.message = message;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must come first, because bindItems writes into the views that initViews looks
        // up.
        this.initViews();
        this.bindItems();
    }

    private void initViews() {
        this.setContentView(R.layout.dialog_list_msg);

        titleView = (TextView) this.findViewById(R.id.tv_title);
        messageView = (TextView) this.findViewById(R.id.tv_msg);
        itemsView = (android.widget.ListView) this.findViewById(R.id.lv_items);

        // Replaces the window background with a white shape whose corners use 12dp converted to
        // pixels for this screen.
        DrawableCreator.ShapeBuilder shapeBuilder = new DrawableCreator.ShapeBuilder("#FFFFFF");
        float r = ScreenUtils.dp2px(TaltaLorApplication.getInstance(), 12);
        float[] radioShape = new float[]{r, r, r, r};
        shapeBuilder.setShape(GradientDrawable.RECTANGLE).setCornerRadii(radioShape);
        this.getWindow().setBackgroundDrawable(shapeBuilder.build());
    }

    private void bindItems() {
        titleView.setText(this.title);
        messageView.setText(this.message);

        // Rows are drawn by EasySingleAdapter callbacks that hand off to the two helper methods
        // below.
        EasySingleAdapter adapter = new EasySingleAdapter<String>(this.items) {
            @Override
            protected View createItemView(int itemType, View itemView, ViewGroup viewGroup, String o) {
                return inflateItemView(itemType, itemView, viewGroup, o);
            }

            @Override
            protected void onBindData(EasyViewHolder easyViewHolder, String s, int i) {
                bindView(easyViewHolder, s, i);
            }

            protected void bindView(EasyViewHolder holder, String item, int position) {
                TextView mItemView = (TextView) holder.retrieveView(R.id.tv_item);

                // The text is taken from the adapter's list at this position rather than from the
                // item parameter.
                mItemView.setText(mListData.get(position));

                // first item is highlighted as the primary choice
                if (position == 0) {
                    mItemView.setTextColor(Color.WHITE);
                    mItemView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    FrameLayout frameLayout = (FrameLayout) holder.retrieveView(R.id.fl_item);
                    frameLayout.setBackgroundResource(R.drawable.shape_gp_dialog_bg);
                } else {
                    // Every row after the first gets blue text on the secondary background.
                    mItemView.setTextColor(Color.parseColor("#119CFB"));
                    FrameLayout frameLayout = (FrameLayout) holder.retrieveView(R.id.fl_item);
                    frameLayout.setBackgroundResource(R.drawable.shape_gp_dialog_un_bg);
                }
            }

            protected View inflateItemView(int itemType, View itemView, ViewGroup viewGroup, String o) {
                // attachToRoot is false because the ListView adds the row itself.
                return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_dialog, viewGroup, false);
            }
        };

        itemsView.setAdapter(adapter);

        // Wraps the listener, so a tap with no listener set does nothing.
        itemsView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(parent, view, position, id);
                        }
                    }
                }
        );
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
