/*
 * Drives a RecyclerView of user rows, optionally preceded by one header row that shows a number
 * and reports clicks. Rows are bound through UserInfoItemView with a per-row blur setting.
 * preloadImages fetches the first feed images of users in a visible range. Each result is stored
 * on the UserBean and triggers a refresh of that row, unless the row is focused or the host is no
 * longer alive. clicked records whether any row reported a follow change.
 */
package me.taltalor.app.module_details.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.dt.insapi.request.InsRequestCallBack;
import me.dt.insapi.request.api.feed.FeedResponseData;
import me.dt.insapi.request.api.feed.GetFeedRequest;
import me.dt.insapi.response.InsBaseResponseData;
import me.dt.libok.test.log.LLog;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.util.CollectionUtils;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;
import me.taltalor.app.module_details.UserInfoViewHolder;
import me.taltalor.app.module_details.activity.HostContext;
import me.taltalor.app.module_details.ad.AdTaskQueue;
import me.taltalor.app.module_details.view.UserInfoItemView;
import me.taltalor.app.module_details.view.WhiteListHeaderView;

public class UserInfoListAdapter extends RecyclerView.Adapter {

    /**
     * These are indexes into items, not adapter positions. An index is added only after a
     * non-empty feed response for that user.
     */
    private List<Integer> loadedPositions = new ArrayList<>();
    private HeaderClickListener headerClickListener;
    private int whiteListNum;
    private HostContext host;
    /**
     * This is an adapter position whose refresh after a feed load is skipped. -1 skips none.
     */
    private int focusedPosition = -1;
    private String enterPageTitle;
    /**
     * The value is compared with the position passed to bindUserItem. That row is bound with blur
     * off even when blurEnabled is true.
     */
    private int unlockedPosition = -1;

    public void setUnlockedPosition(int position){
        this.unlockedPosition = position;
    }

    /**
     * Every row is rebound, because blur is decided per row at bind time.
     */
    public void setBlurEnabled(boolean flag){
        this.blurEnabled = flag;
        notifyDataSetChanged();
    }

    public interface HeaderClickListener {
        void onHeaderClick();
    }

    class WhiteListHeaderHolder extends RecyclerView.ViewHolder{

        public WhiteListHeaderHolder(View itemView) {
            super(itemView);

        }
    }

    public interface LoadCallback {
        void onLoadReady();
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    protected List<UserBean> items;
    protected boolean clicked = false;
    private final Context context;
    private boolean showWhiteListHeader;
    private boolean blurEnabled;
    private String sourceTag;

    public UserInfoListAdapter(HostContext ctx,List<UserBean> items,
                               String enterPageTitle,boolean showWhiteListHeader,boolean blurEnabled,String sourceTag) {
        this.items = items;
        this.context = ctx.getContext();
        this.enterPageTitle = enterPageTitle;
        host = ctx;
        this.showWhiteListHeader = showWhiteListHeader;
        this.blurEnabled = blurEnabled;
        this.sourceTag = sourceTag;
    }

    public void setItemStatusMap(Map<UserBean, AdTaskQueue.Task> stringTaskMap) {
    }

    public void setVisibilityListener(VisibilityListener listener) {
    }

    public void onItemScrolled(int lastVisiblePosition) {
    }

    public void onLoadStateChanged(boolean isLoading) {
    }

    public int getHeaderCount() {
        return 0;
    }

    public boolean hasHeader() {
        return false;
    }

    public List<UserBean> getSelectedItems() {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows shift.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With the header on, view type 0 gets the header view and type 1 a user row. Without the
        // header, every type gets a user row.
        if(showWhiteListHeader){
            if(viewType  == 0){
                return new WhiteListHeaderHolder(new WhiteListHeaderView(context));
            }

            if(viewType == 1){
                return new UserInfoViewHolder( new UserInfoItemView(context,sourceTag));
            }
        }

        return new UserInfoViewHolder( new UserInfoItemView(context,sourceTag));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LLog.i("xxUserInfoListAdapter","onBindViewHolder:" + position);
        if(showWhiteListHeader){
            if(holder instanceof WhiteListHeaderHolder){
                WhiteListHeaderView whiteListHeaderView = (WhiteListHeaderView) holder.itemView;
                whiteListHeaderView.setWhiteListNum(whiteListNum);
                // A new listener is set on every bind. It reads headerClickListener at click time,
                // so a listener set after binding still receives clicks.
                whiteListHeaderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(headerClickListener != null){
                            headerClickListener.onHeaderClick();
                        }
                    }
                });
            }

            if (holder instanceof UserInfoViewHolder){
                bindUserItem(holder,position);
            }

        } else {
            bindUserItem(holder,position);
        }
    }

    @Override
    public int getItemCount() {
        // With the header, there is one extra row even when the list is empty. For example, 5
        // users give 6 rows, and no users give 1 row.
        if(showWhiteListHeader){
            return CollectionUtils.isEmpty(items) ? 1 : items.size() + 1;
        } else {
            return CollectionUtils.isEmpty(items) ? 0 : items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and all later positions are users. Without the header, the
        // default type is used, which onCreateViewHolder ignores.
        if(showWhiteListHeader){
            if(position == 0){
                return 0;
            } else {
                return 1;
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    private void bindUserItem(RecyclerView.ViewHolder holder,int position){
        // An empty or null list binds nothing, so the row keeps its previous contents.
        if(CollectionUtils.isEmpty(items)){
            return;
        }
        UserBean user = items.get(position);
        UserInfoItemView itemView = (UserInfoItemView) holder.itemView;
        // For example, with blurEnabled true and unlockedPosition 2, only position 2 is bound
        // unblurred.
        boolean realBlurEnabled = blurEnabled && unlockedPosition != position;
        itemView.bindData(user, new UserInfoItemView.FollowChangeListener() {
            @Override
            public void onFollowChanged() {
                // This flag is only ever set to true, never reset, and isClicked reports it.
                clicked = true;
            }
        },realBlurEnabled,position);
        itemView.setEnterPageTitle(enterPageTitle);
    }

    public void preloadImages(int from, int to) {
        // A to value of -1 means there is no range, and the method returns before any shifting.
        if (to == -1 || CollectionUtils.isEmpty(items)) {
            return;
        }
        // The range is in adapter positions; with the header row they are one past the items.
        final int shift = showWhiteListHeader ? 1 : 0;
        // For example, with the header on and 3 users, the range 1 to 5 becomes 0 to 4, then is
        // capped at 2, so indexes 0 to 2 are fetched. A range 0 to 0 becomes -1 and fetches
        // nothing.
        from = Math.max(0, from - shift);
        to -= shift;
        if (to >= items.size()) {
            to = items.size() - 1;
        }
        // The end of the range is inclusive.
        for (int i = from; i < to + 1; i++) {
            UserBean user = items.get(i);
            // An index is recorded only when a non-empty response arrives. A second call made
            // before that sends another request for the same user.
            if (user.isPrivate() || loadedPositions.contains(i)) {
                continue;
            }
            Logger.log("xxUserInfoListAdapter","loadUpdateImages: " + i);
            final Integer index = i;
            // One request is sent per eligible user. Its callback captures the user, the index and
            // the shift from this call.
            new GetFeedRequest(true, user.getUserId() + "", "").execute(new InsRequestCallBack() {
                @Override
                public void onSuccess(int code, InsBaseResponseData baseResponseData) {
                    handleFeed(code,(FeedResponseData)baseResponseData);
                }

                @Override
                public void onFailure(int code, String error) {
                    LLog.i("getFistPageFeed",error);
                }

                public void handleFeed(int status,FeedResponseData responseData){
                    // Results arriving after the host has died are dropped, so neither the
                    // UserBean nor the rows are changed.
                    if (!host.isAlive()){
                        return;
                    }
                    // This local list shadows the adapter's items field.
                    List<FeedResponseData.ItemsBean> items = responseData.getItems();
                    if (!CollectionUtils.isEmpty(items)){
                        ArrayList<String> imageUrls = new ArrayList<>();
                        for (FeedResponseData.ItemsBean itemsBean : items){
                            // The URL of the first candidate of each feed item is collected into
                            // the list.
                            if (itemsBean.getImage_versions2().getCandidates() != null) {
                                FeedResponseData.ItemsBean.ImageVersions2Bean.CandidatesBean
                                        candidatesBean = (FeedResponseData.ItemsBean.ImageVersions2Bean.CandidatesBean) itemsBean.getImage_versions2().getCandidates().get(0);
                                if (candidatesBean != null) {
                                    imageUrls.add(candidatesBean.getUrl());
                                }
                            }
                        }
                        user.setPostImages(imageUrls);
                        loadedPositions.add(index);
                    } else {
                        // An empty feed marks the user with setPostImagesNull and is not added to
                        // loadedPositions.
                        user.setPostImagesNull(true);
                    }
                    // The index is mapped back to an adapter position. For example, index 2 with
                    // the header becomes position 3, which is skipped when it is the focused
                    // position.
                    if (index + shift != focusedPosition) {
                        notifyItemChanged(index + shift);
                    }
                }
            });

        }
    }

    /**
     * This neither notifies observers nor clears loadedPositions, which still refer to indexes in
     * the previous list.
     */
    public void setItems(List<UserBean> newItems) {
        this.items = newItems;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setFocusedPosition(int focusedPosition) {
        this.focusedPosition = focusedPosition;
    }

    /**
     * The header reads this number only when it is next bound. No refresh is triggered here.
     */
    public void setWhiteListNum(int whiteListNum) {
        this.whiteListNum = whiteListNum ;
    }

    public void setHeaderClickListener(HeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }
}
