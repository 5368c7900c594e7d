/*
 * Shows a user's posts as a two-column grid of rounded thumbnails, and pages more posts in from
 * the feed request as the grid is scrolled. setUserInfo must run first, because it builds the
 * adapter chain that every other method notifies or reads: the image adapter sits inside
 * EmptyWrapper, which sits inside LoadMoreWrapper. Thumbnail URLs live in imageUrls, which the
 * grid adapter renders, while parseFeedItems turns the same feed pages into PostItem objects in
 * postItems. A tap passes the tapped position, those items, the like list and the paging cursor to
 * PostListActivity. hasMore, nextMaxId and isLoading are the paging state shared by the load-more
 * listener and loadPosts.
 */
package me.taltalor.app.module_details.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

import me.dt.insapi.request.InsRequestCallBack;
import me.dt.insapi.request.api.feed.FeedResponseData;
import me.dt.insapi.request.api.feed.GetFeedRequest;
import me.dt.insapi.response.InsBaseResponseData;
import me.taltalor.app.baselib.util.CollectionUtils;
import me.taltalor.app.baselib.util.DensityUtil;
import me.taltalor.app.baselib.util.ImageLoader;
import me.taltalor.app.data.mode.repost.ImageVideoItem;
import me.taltalor.app.data.mode.repost.PostItem;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_commlib.view.LoadMoreView;
import me.taltalor.app.module_database.greendao_ins_module.PostLikeInfoBean;
import me.taltalor.app.module_repost.activity.PostListActivity;

public class UserPostRecyclerView extends RecyclerView {
    /**
     * Backing list of the grid adapter, handed to CommonAdapter by reference, so cells appear by
     * adding to this list and then notifying loadMoreWrapper.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<PostItem> postItems = new ArrayList<>();
    /**
     * Scratch list that each parseFeedItems call rebuilds and then appends to postItems.
     */
    private List<PostItem> newPostItems = new ArrayList<>();
    private List<PostLikeInfoBean> likePostItems = new ArrayList<>();
    private LoadMoreWrapper loadMoreWrapper;
    private String userId;
    private String userName;
    private String userProfilePicUrl;
    /**
     * hasMore and nextMaxId come from the latest feed page and decide whether the next load starts
     * and from where. isLoading is true while a loadPosts request is in flight, so load-more
     * callbacks do not start a second one.
     */
    private boolean hasMore;
    private boolean isLoading;
    private String nextMaxId;
    private LoadMoreView loadMoreView;
    private View statusView;
    private EmptyWrapper emptyWrapper;

    public UserPostRecyclerView(Context context) {
        super(context);
    }

    public UserPostRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserPostRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the identity used for feed requests and for PostListActivity, then builds the grid.
     * The data setters and status methods use fields created in initViews, so call this before
     * them.
     */
    public void setUserInfo(String userId, String userName, String userProfilePicUrl) {
        this.userId = userId;
        this.userName = userName;
        this.userProfilePicUrl = userProfilePicUrl;
        initViews();
    }

    private void initViews() {
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) getItemAnimator();
        // Change notifications then rebind cells in place without a crossfade animation.
        itemAnimator.setSupportsChangeAnimations(false);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        setLayoutManager(layoutManager);
        CommonAdapter<String> adapter =
                new CommonAdapter<String>(getContext(), R.layout.view_item_user_media_info, imageUrls) {
                    @Override
                    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, String item, int position) {
                        ImageView ivInfo = holder.getView(R.id.view_item_user_media_iv);
                        setItemSize(ivInfo);
                        // Shows the placeholder at once, so a recycled cell drops its previous
                        // image while the new one loads.
                        ivInfo.setImageResource(R.drawable.image_round_bg);
                        ImageLoader.loadRounded(mContext, R.drawable.image_round_bg, item, ivInfo,
                                DensityUtil.dp2px(mContext, 4.0F));
                    }

                    private void setItemSize(ImageView ivInfo) {
                        ViewGroup.LayoutParams layoutParams = ivInfo.getLayoutParams();
                        // Makes a square cell of half the screen width minus 40dp. For example, a
                        // 1080px screen at density 3 gives (1080 - 120) / 2 = 480px per side.
                        layoutParams.width =
                                layoutParams.height = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 40.0F)) / 2;
                        ivInfo.setLayoutParams(layoutParams);
                    }
                };
        MultiItemTypeAdapter.OnItemClickListener adapt = new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The grid position doubles as the index into postItems for the detail list, which
                // also gets hasMore and the cursor so it can keep paging.
                PostListActivity.start(UserPostRecyclerView.this.getContext(), userId, userName,
                        userProfilePicUrl, position, hasMore, nextMaxId, postItems, likePostItems
                        , true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        };
        adapter.setOnItemClickListener(adapt);
        // The order of wrapping matters. The empty view replaces the image cells while imageUrls
        // is empty, and the load-more footer sits outside both, so loadMoreWrapper is the adapter
        // to notify.
        this.emptyWrapper = new EmptyWrapper<>(adapter);
        statusView = LayoutInflater.from(getContext()).inflate(R.layout.user_post_status_view,
                this, false);
        emptyWrapper.setEmptyView(statusView);
        loadMoreWrapper = new LoadMoreWrapper<>(emptyWrapper);
        loadMoreView = new LoadMoreView(getContext());
        loadMoreWrapper.setLoadMoreView(loadMoreView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The footer shows loading even while a request is running; the early return only
                // stops a duplicate request.
                loadMoreView.showLoading();
                if (isLoading) return;
                if (hasMore) {
                    loadPosts(nextMaxId);
                } else {
                    // With no further pages, the footer switches to its end state instead of
                    // requesting.
                    loadMoreView.showNoMore();
                }
            }
        });

        this.setAdapter(loadMoreWrapper);
    }

    public List<String> getDataItems() {
        return imageUrls;
    }

    /**
     * Appends the URLs supplied by the caller and redraws the whole grid. The matching PostItem
     * objects are filled separately through setFirstPageFeedResponse.
     */
    public void setPostDataItems(List<String> list) {
        imageUrls.addAll(list);
        loadMoreWrapper.notifyDataSetChanged();
    }

    public void setLikeDataItems(List<String> list) {
        imageUrls.addAll(list);
        // Removing the load-more listener means that scrolling to the end of this list never calls
        // loadPosts.
        loadMoreWrapper.setOnLoadMoreListener(null);
        loadMoreWrapper.notifyDataSetChanged();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Replaces the like list wholesale; a tap passes it to PostListActivity.
     */
    public void setLikePostData(List<PostLikeInfoBean> likePostItems) {
        this.likePostItems.clear();
        this.likePostItems.addAll(likePostItems);
    }

    /**
     * Seeds the paging state and postItems from the first page, leaving imageUrls untouched. A
     * null response leaves all state as it was.
     */
    public void setFirstPageFeedResponse(FeedResponseData feedResponseData) {
        if (feedResponseData == null) return;
        hasMore = feedResponseData.isMore_available();
        nextMaxId = feedResponseData.getNext_max_id();
        postItems.clear();
        parseFeedItems(feedResponseData);
    }

    /**
     * Fetches the page after the given cursor for userId, then appends its thumbnails to the grid
     * and its posts to postItems. isLoading is set before the request and cleared in both
     * callbacks, so the load-more listener ignores scroll events until a result arrives.
     */
    public void loadPosts(String nextMaxId) {
        isLoading = true;
        GetFeedRequest getFeedRequest = new GetFeedRequest(false, userId, nextMaxId);
        getFeedRequest.execute(new InsRequestCallBack() {
            @Override
            public void onSuccess(int code, InsBaseResponseData response) {
                isLoading = false;
                handleFeedResponse(code, (FeedResponseData) response);
            }

            public void handleFeedResponse(int code, FeedResponseData data) {
                // The cursor and hasMore are updated first, so the next load-more request
                // continues from this page.
                UserPostRecyclerView.this.nextMaxId = data.getNext_max_id();
                hasMore = data.isMore_available();
                int itemNum = data.getItems().size();
                List<FeedResponseData.ItemsBean> items = data.getItems();
                int insertItemNum = 0;
                for (int i = 0; i < itemNum; i++) {
                    FeedResponseData.ItemsBean item = items.get(i);
                    // Stays empty when the item has no image versions or no candidates, yet a cell
                    // is still added for it.
                    String highQualityImgUrl = ("");
                    FeedResponseData.ItemsBean.ImageVersions2Bean imageVersions2 =
                            item.getImage_versions2();
                    if (imageVersions2 != null) {
                        List<FeedResponseData.ItemsBean.ImageVersions2Bean.CandidatesBean> candidates =
                                imageVersions2.getCandidates();
                        if (candidates != null) {
                            int candidatesSize = candidates.size();
                            if (candidatesSize != 0) {
                                FeedResponseData.ItemsBean.ImageVersions2Bean.CandidatesBean
                                        highQualityImg = candidates.get(0);
                                highQualityImgUrl = highQualityImg.getUrl();

                                // takes the url of the last candidate lower than the first one
                                for (int j = 1; j < candidatesSize; j++) {
                                    FeedResponseData.ItemsBean.ImageVersions2Bean.CandidatesBean
                                            counterpartImg = candidates.get(j);
                                    if ((counterpartImg.getHeight() < highQualityImg.getHeight())) {
                                        highQualityImgUrl = counterpartImg.getUrl();
                                    }
                                }
                            }
                        }
                    }
                    // Every post gets a cell, so grid index and postItems index stay equal.
                    imageUrls.add(highQualityImgUrl);
                    insertItemNum++;
                }
                // Only the new range is notified. For example, 20 existing URLs plus 12 new ones
                // give a size of 32, so positions 20 to 31 are inserted.
                loadMoreWrapper.notifyItemRangeInserted(imageUrls.size() - insertItemNum, insertItemNum);
                parseFeedItems(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                isLoading = false;
                // Clearing isLoading lets the next load-more callback retry with the same cursor.
                loadMoreView.showLoadFailed();
            }
        });
    }

    /**
     * Turns each non-null feed item into a PostItem with its counts, caption, author and a list of
     * ImageVideoItem media, then appends the batch to postItems. Null input or an empty item list
     * adds nothing.
     */
    private void parseFeedItems(FeedResponseData feedResponseData) {
        if (feedResponseData == null) return;
        List<FeedResponseData.ItemsBean> items = feedResponseData.getItems();
        if (CollectionUtils.isEmpty(items)) return;
        newPostItems.clear();
        int itemSize = items.size();
        for (int j = 0; j < itemSize; j++) {
            if (items.get(j) == null) continue;
            PostItem postItem = new PostItem();
            List<ImageVideoItem> imageVideoItems = new ArrayList<>();
            FeedResponseData.ItemsBean feedItemsBean = items.get(j);
            postItem.mediaId = feedItemsBean.getId();
            postItem.postLikeNum = feedItemsBean.getLike_count();
            postItem.postCommentNum = feedItemsBean.getComment_count();
            postItem.postOriginHeight = feedItemsBean.getOriginal_height();
            postItem.postOriginWidth = feedItemsBean.getOriginal_width();
            if (feedItemsBean.getCaption() != null)
                postItem.caption = feedItemsBean.getCaption().getText();
            if (feedItemsBean.getUser() != null) {
                postItem.postUserName = feedItemsBean.getUser().getUsername();
                postItem.postProfile = feedItemsBean.getUser().getProfile_pic_url();
            }
            // A post with more than one carousel entry gets one ImageVideoItem per entry;
            // otherwise the item itself is the single media.
            if (feedItemsBean.getCarousel_media_count() > 1) {
                List<FeedResponseData.ItemsBean.CarouselMediaBean> carousel_media =
                        feedItemsBean.getCarousel_media();
                int mediaCount = carousel_media.size();
                for (int i = 0; i < mediaCount; i++) {
                    ImageVideoItem imageVideoItem = new ImageVideoItem();
                    FeedResponseData.ItemsBean.CarouselMediaBean carouselMediaBean =
                            carousel_media.get(i);
                    // Height over width as a float; for example, 1350 / 1080 gives 1.25.
                    imageVideoItem.postImgRatio =
                            (float) carouselMediaBean.getOriginal_height() /
                                    carouselMediaBean.getOriginal_width();
                    //video
                    if (!CollectionUtils.isEmpty(carouselMediaBean.getVideo_versions())) {
                        // For a video entry, the first image candidate is its cover and the first
                        // video version is its source.
                        imageVideoItem.postImageUrl = carouselMediaBean.getImage_versions2()
                                .getCandidates().get(0).getUrl();
                        imageVideoItem.postVideoUrl = carouselMediaBean.getVideo_versions().get(0)
                                .getUrl();
                    } else {
                        //not video
                        imageVideoItem.postImageUrl = carouselMediaBean.getImage_versions2()
                                .getCandidates().get(0).getUrl();
                    }
                    imageVideoItems.add(imageVideoItem);
                }
                // The post is marked as containing video as soon as any entry has video versions.
                for (int m = 0; m < mediaCount; m++) {
                    if (!CollectionUtils.isEmpty(carousel_media.get(m).getVideo_versions())) {
                        postItem.isContainsVideo = true;
                        break;
                    }
                }
            } else {
                ImageVideoItem imageVideoItem = new ImageVideoItem();
                imageVideoItem.postImgRatio =
                        (float) postItem.postOriginHeight / postItem.postOriginWidth;
                if (!CollectionUtils.isEmpty(feedItemsBean.getVideo_versions())) {
                    imageVideoItem.postImageUrl = feedItemsBean.getImage_versions2()
                            .getCandidates().get(0).getUrl();
                    imageVideoItem.postVideoUrl =
                            feedItemsBean.getVideo_versions().get(0).getUrl();
                    postItem.isContainsVideo = true;
                } else {
                    imageVideoItem.postImageUrl = feedItemsBean.getImage_versions2()
                            .getCandidates().get(0).getUrl();
                    postItem.isContainsVideo = false;
                }
                imageVideoItems.add(imageVideoItem);
            }
            postItem.imageVideoItems = imageVideoItems;
            newPostItems.add(postItem);
        }
        postItems.addAll(newPostItems);
    }

    /**
     * Rewrites the shared status view, which EmptyWrapper shows while imageUrls is empty. The
     * three status methods differ only in their image and text.
     */
    public void showPrivateStatus() {
        ImageView statusIv = statusView.findViewById(R.id.user_post_status_iv);
        TextView statusTv = statusView.findViewById(R.id.user_post_status_tv);
        statusIv.setImageResource(R.mipmap.img_pravite_empty);
        statusTv.setText(R.string.user_post_private);
    }

    public void showEmptyStatus() {
        ImageView statusIv = statusView.findViewById(R.id.user_post_status_iv);
        TextView statusTv = statusView.findViewById(R.id.user_post_status_tv);
        statusIv.setImageResource(R.mipmap.img_post_empty);
        statusTv.setText(R.string.user_post_empty);
    }

    public void showNoLikesStatus() {
        ImageView statusIv = statusView.findViewById(R.id.user_post_status_iv);
        TextView statusTv = statusView.findViewById(R.id.user_post_status_tv);
        statusIv.setImageResource(R.mipmap.img_like_empty);
        statusTv.setText(R.string.user_post_no_likes);
    }
}
