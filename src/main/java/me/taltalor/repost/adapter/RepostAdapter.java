/*
 * Binds a list of NodeItem posts to RecyclerView rows. Each row shows the post image, using the
 * local copy when its file exists and the remote display_url otherwise, plus the owner's profile
 * picture. A tap opens the detail screen, and a long press asks before deleting the item's
 * database row and local media file. Binding also starts a download for any item whose local media
 * file is missing and saves the new local path, so rows fill their cache as they scroll into view.
 * The list is held by reference, and removing the row after a delete is left to the listener.
 */
package me.taltalor.repost.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import me.taltalor.app.baselib.dialog.NoticeDialog;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.baselib.util.ImageLoader;
import me.taltalor.app.data.InsDataAnalyzeHelper;
import me.taltalor.app.data.analysis.FileUtils;
import me.taltalor.app.data.mode.repost.NodeItem;
import me.taltalor.app.module_database.greendao_ins_module.RepostItemBean;
import me.taltalor.repost.R;
import me.taltalor.repost.RepostEvents;
import me.taltalor.repost.activity.RepostDetailActivity;
import me.taltalor.repost.databinding.ItemRepostListBinding;
import me.taltalor.repost.download.DownloadManager;
import me.taltalor.repost.view.RepostItemView;

public class RepostAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list, held as given; a null list shows zero rows.
     */
    private List<NodeItem> items;

    /**
     * Called after a confirmed delete; when null, only the database row and the file are removed.
     */
    private RepostItemView.OnDeleteListener listener;

    public RepostAdapter(List<NodeItem> items) {
        this.items = items;
    }

    public void setListener(final RepostItemView.OnDeleteListener listener) {
        this.listener = listener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ItemRepostListBinding binding;

        public ItemViewHolder(ItemRepostListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated through data binding so the holder can set the item on the layout's variables.
        ItemRepostListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_repost_list, parent, false);
        ItemViewHolder holder = new ItemViewHolder(binding);
        return holder;
    }

    /**
     * Images and listeners are set again on every bind because holders are reused; the lambdas
     * capture this position's item, not the holder.
     */
    public void bindViewHolder(ItemViewHolder holder, int position) {
        final NodeItem item = items.get(position);
        holder.binding.setItem(item);
        String url = item.display_url;
        // A local file wins over the remote URL; for example, a video item with an empty
        // localImagePath falls back to display_url.
        if (FileUtils.fileExists(item.localImagePath)) {
            url = item.localImagePath;
        }
        ImageLoader.loadPlaceholder(holder.itemView.getContext(), R.drawable.bg_repost_item_image_placeholder, url, holder.binding.imgRepostListIv);
        ImageLoader.loadCached(holder.itemView.getContext(), R.drawable.bg_repost_item_profile_placeholder, item.localProfile, holder.binding.userProfileIv);
        holder.itemView.setOnClickListener(view -> openDetail(item, view));
        holder.itemView.setOnLongClickListener(view -> {
            return confirmDelete(item, view);
        });
        // Runs on every bind; once a download has set a path whose file exists, later binds of the
        // same item return early.
        cacheMedia(item);
    }

    private static void openDetail(NodeItem item, View view) {
        RepostDetailActivity.start(view.getContext(), item, true);
        Analytics.getInstance().sentEvent(RepostEvents.enterRepostPage);
    }

    /**
     * Deletion happens only on Yes. The order is database row, then local file, then listener. The
     * adapter never removes the item from items itself; the listener has to do that and refresh.
     * Returning true consumes the long click, so no tap follows it.
     */
    private boolean confirmDelete(final NodeItem item, View view) {
        NoticeDialog dialog = new NoticeDialog(view.getContext());
        dialog.setTitleContent(view.getContext().getString(R.string.repost_delete), view.getContext().getString(R.string.delete_content));
        dialog.setNoticeListener(new NoticeDialog.NoticeListener() {
            @Override
            public void onYesClick(View view) {
                dialog.dismiss();
                Analytics.getInstance().sentEvent(RepostEvents.itemDeleted);
                RepostItemBean bean = item.convertToRepostItemBean();
                InsDataAnalyzeHelper.getInstance().deleteRepostItem(bean);
                deleteLocalFiles(item);
                if (listener != null) {
                    listener.onDelete(item);
                }
            }

            @Override
            public void onNoClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((ItemViewHolder) viewHolder, i);
    }

    /**
     * Removes the video file when the item has a video path, otherwise the image file, so at most
     * one of the two is deleted; a missing file is skipped without error.
     */
    private void deleteLocalFiles(NodeItem item) {
        if (item == null) {
            return;
        }
        if (TextUtils.isEmpty(item.localVideoPath)) {
            if (!FileUtils.fileExists(item.localImagePath)) {
                return;
            }
            new File(item.localImagePath).delete();
        } else {
            if (!FileUtils.fileExists(item.localVideoPath)) {
                return;
            }
            new File(item.localVideoPath).delete();
        }
    }

    /**
     * Picks video or image by whether video_url is set, the same rule the parser uses.
     */
    private void cacheMedia(NodeItem item) {
        if (item == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.video_url)) {
            if (FileUtils.fileExists(item.localVideoPath)) {
                return;
            }
            DownloadManager.getInstance().download(true, item.video_url);
            // The path is read from DownloadManager right after download is called, so it must
            // report the file of the most recent request.
            item.localVideoPath = DownloadManager.getInstance().getFilePath();
            // Saving again makes the new local path survive a reload of the list from the
            // database.
            InsDataAnalyzeHelper.getInstance().saveRepostItem(item.convertToRepostItemBean());
        } else {
            if (FileUtils.fileExists(item.localImagePath)) {
                return;
            }
            DownloadManager.getInstance().download(false, item.display_url);
            item.localImagePath = DownloadManager.getInstance().getFilePath();
            InsDataAnalyzeHelper.getInstance().saveRepostItem(item.convertToRepostItemBean());
        }
    }
}
