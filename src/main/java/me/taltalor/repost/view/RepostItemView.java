/*
 * Renders one saved repost as a list card and handles its click and long-press actions.
 * setRepostData stores the NodeItem and fills the views. A click opens the detail screen for that
 * item and logs an event. A long press asks for confirmation, then removes the item's database
 * record and local media file and reports the item to the OnDeleteListener. Removing the card from
 * its list is left to the listener.
 */
package me.taltalor.repost.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import me.taltalor.app.baselib.dialog.NoticeDialog;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.baselib.util.ImageLoader;
import me.taltalor.app.data.InsDataAnalyzeHelper;
import me.taltalor.app.data.analysis.FileUtils;
import me.taltalor.app.data.mode.repost.NodeItem;
import me.taltalor.app.module_database.greendao_ins_module.RepostItemBean;
import me.taltalor.repost.RepostEvents;
import me.taltalor.repost.R;
import me.taltalor.repost.activity.RepostDetailActivity;

public class RepostItemView extends FrameLayout {
    private Context context;

    private ImageView repostImage, videoIcon, profileImage;
    private TextView nameText, captionText;

    /**
     * Used by every action and set through setRepostData. It is null until then.
     */
    private NodeItem item;
    private OnDeleteListener deleteListener;

    /**
     * Called after deletion of both the record and the file has been requested, with the same item
     * the card displays.
     */
    public interface OnDeleteListener {
        void onDelete(NodeItem item);
    }

    public RepostItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public RepostItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public RepostItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setRepostData(NodeItem item) {
        this.item = item;
        updateViews();
    }

    public void setOnDelete(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    private void initViews() {
        // Inflating with attachToRoot false and then calling addView keeps the row's own layout
        // params while making it the single child of this frame.
        View v = LayoutInflater.from(context).inflate(R.layout.item_repost_list, this, false);
        addView(v);

        nameText = (TextView) v.findViewById(R.id.user_name_tv);
        captionText = (TextView) v.findViewById(R.id.user_caption_tv);
        profileImage = (ImageView) v.findViewById(R.id.user_profile_iv);
        videoIcon = (ImageView) v.findViewById(R.id.icon_video_iv);
        repostImage = (ImageView) v.findViewById(R.id.img_repost_list_iv);

        setupListeners();
    }

    private void setupListeners() {
        setOnClickListener(this::openDetail);
        setOnLongClickListener(this::confirmDelete);
    }

    private void openDetail(View v) {
        RepostDetailActivity.start(context, item, true);
        Analytics.getInstance().sentEvent(RepostEvents.enterRepostPage);
    }

    private boolean confirmDelete(View v) {
        NoticeDialog dialog = new NoticeDialog(context);
        dialog.setTitleContent(context.getString(R.string.repost_delete),
                context.getString(R.string.delete_content));
        dialog.setNoticeListener(new NoticeDialog.NoticeListener() {
            @Override
            public void onYesClick(View view) {
                dialog.dismiss();
                Analytics.getInstance().sentEvent(RepostEvents.itemDeleted);

                // Deletion order is database record first, then the file, then the callback, so
                // the listener runs only after both deletions have been requested.
                RepostItemBean repostItemBean = item.convertToRepostItemBean();
                InsDataAnalyzeHelper.getInstance().deleteRepostItem(repostItemBean);

                deleteLocalFiles(item);

                if (deleteListener != null) {
                    deleteListener.onDelete(item);
                }
            }

            @Override
            public void onNoClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

        // Returning true reports the long press as consumed.
        return true;
    }

    /**
     * Does nothing when no item is set, so any earlier content stays on screen.
     */
    public void updateViews() {
        if (item != null) {
            ImageLoader.loadPlaceholder(context, R.drawable.bg_repost_item_image_placeholder,
                    FileUtils.fileExists(item.localImagePath) ? item.localImagePath : item.display_url, repostImage);

            ImageLoader.loadCached(context, R.drawable.bg_repost_item_profile_placeholder, item.localProfile, profileImage);
            videoIcon.setVisibility(TextUtils.isEmpty(item.video_url) ? GONE : VISIBLE);
            nameText.setText(item.localUserName);
            captionText.setText(item.localCaptionText);
        }
    }

    /**
     * Deletes one file: the video when a video path is recorded, otherwise the image. If the
     * chosen file is absent, it returns without action. Example: when localVideoPath is set and
     * present, only the video is deleted, even if localImagePath also exists.
     */
    private void deleteLocalFiles(NodeItem item) {
        if (item == null) return;

        if (TextUtils.isEmpty(item.localVideoPath)) {
            if (!FileUtils.fileExists(item.localImagePath)) return;
            new File(item.localImagePath).delete();
        } else {
            if (!FileUtils.fileExists(item.localVideoPath)) return;
            new File(item.localVideoPath).delete();
        }
    }

}
