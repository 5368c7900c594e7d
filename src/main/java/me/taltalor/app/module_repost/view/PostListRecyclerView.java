/*
 * Shows a user's posts in a vertical list and loads more of them on demand. setUserPostData must
 * run first, because it stores the user id and context, copies the first posts and builds the
 * adapter chain: a post adapter wrapped by a load-more wrapper whose footer view triggers
 * loadFeed. The caller seeds the paging cursor and the has-more flag through the setters, and may
 * also hand over stored like records. Each fetched page is turned into PostItem objects, flagged
 * as liked where those records match, appended to the shared posts list and reported to the
 * wrapper as an inserted range. isLoading stops a second page request from starting while one is
 * in flight.
 */
package me.taltalor.app.module_repost.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

import me.dt.insapi.request.InsRequestCallBack;
import me.dt.insapi.request.api.feed.FeedResponseData;
import me.dt.insapi.request.api.feed.GetFeedRequest;
import me.dt.insapi.response.InsBaseResponseData;
import me.taltalor.app.baselib.util.CollectionUtils;
import me.taltalor.app.data.mode.repost.ImageVideoItem;
import me.taltalor.app.data.mode.repost.PostItem;
import me.taltalor.app.module_commlib.view.LoadMoreView;
import me.taltalor.app.module_database.greendao_ins_module.PostLikeInfoBean;
import me.taltalor.app.module_repost.adapter.PostListAdapter;

import org.apache.commons.lang3.StringUtils;

public class PostListRecyclerView extends RecyclerView {


    /**
     * Context captured in setUserPostData and used for the layout manager, adapter and footer
     * view; it is null until that call.
     */
    private Context context;
    /**
     * Paging cursor sent with the next feed request; the caller sets it first, and each successful
     * response then replaces it.
     */
    private String nextMaxId;
    private String userId;
    /**
     * Whether the server reported more pages; when false, the footer shows the no-more state
     * instead of sending a request.
     */
    private boolean hasMore;
    /**
     * Set before a feed request and cleared in both callbacks, so reaching the footer again during
     * a request only shows the loading state.
     */
    private boolean isLoading;
    /**
     * Backing list shared with PostListAdapter by reference, so it is cleared and refilled in
     * place rather than replaced, and each change needs a notify call on loadMoreWrapper.
     */
    private List<PostItem> posts = new ArrayList<>();

    /**
     * Adapter position restored by setFirstPagePostData; it stays 0 unless setScrollToPosition was
     * called.
     */
    private int scrollPosition;
    private LoadMoreWrapper loadMoreWrapper;
    private LoadMoreView loadMoreView;
    /**
     * Scratch list reused for each page: it is cleared, filled from a response, marked against
     * likeInfos and then appended to posts.
     */
    private List<PostItem> newPosts = new ArrayList<>();
    /**
     * Like records supplied by setLikePostData; only pages loaded after that call are checked
     * against them.
     */
    private List<PostLikeInfoBean> likeInfos = new ArrayList<>();


    public PostListRecyclerView(Context context) {
        super(context);


    }

    public PostListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostListRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before setFirstPagePostData or notifyRangeChanged, since initList creates
     * loadMoreWrapper and those methods dereference it. Each call rebuilds the whole adapter
     * chain.
     */
    public void setUserPostData(Context context, String userId, List<PostItem> postItemList) {

        this.userId = userId;

        this.context = context;

        // Copies the items into the existing list instead of keeping the caller's list, so later
        // page appends do not change the caller's data.
        posts.clear();
        posts.addAll(postItemList);
        initList();
    }

    /**
     * Builds the list plumbing: PostListAdapter over posts, wrapped in LoadMoreWrapper with a
     * LoadMoreView footer whose request callback decides whether to fetch the next page. Change
     * animations are turned off first, so rows refreshed through notify calls update without the
     * item animator's change animation.
     */
    private void initList() {

        ((SimpleItemAnimator)getItemAnimator()).setSupportsChangeAnimations(false);
        setLayoutManager(new LinearLayoutManager(context));

        PostListAdapter adapter = new PostListAdapter(context, posts);
        loadMoreWrapper = new LoadMoreWrapper(adapter);

        loadMoreView = new LoadMoreView(context);
        loadMoreWrapper.setLoadMoreView(loadMoreView);

        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {

                // The loading state is shown before the guards, so the footer shows the in-flight
                // request even when this call returns early.
                loadMoreView.showLoading();
                if (isLoading) return;
                // With hasMore true, the stored cursor fetches the next page; otherwise the footer
                // switches to its no-more state.
                if (hasMore) {
                    loadFeed(nextMaxId);
                } else {
                    loadMoreView.showNoMore();
                }
            }
        });

        setAdapter(loadMoreWrapper);

    }

    /**
     * Replaces the list contents with a fresh first page, refreshes the whole wrapper and returns
     * to scrollPosition.
     */
    public void setFirstPagePostData(List<PostItem> posts) {

        this.posts.clear();
        this.posts.addAll(posts);
        loadMoreWrapper.notifyDataSetChanged();
        this.scrollToPosition(scrollPosition);
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.getLayoutManager();
        // scrollToPosition alone only brings the item into view; scrollToPositionWithOffset with
        // offset 0 pins it to the top edge, so with scrollPosition 5 that row becomes the first
        // visible one.
        layoutManager.scrollToPositionWithOffset(scrollPosition,0);

    }

    public void setScrollToPosition(int scrollToPosition) {
        this.scrollPosition = scrollToPosition;
    }

    /**
     * A null list leaves likeInfos empty, and markLikedPosts then returns without flagging
     * anything.
     */
    public void setLikePostData(List<PostLikeInfoBean> tempLikeInfos) {

        likeInfos.clear();
        if (tempLikeInfos != null) {
            likeInfos.addAll(tempLikeInfos);
        }

    }


    public void setHasMore(boolean hasMore) {

        this.hasMore = hasMore;
    }

    public void setNext_max_id(String next_max_id){
        this.nextMaxId = next_max_id;
    }



    public void notifyRangeChanged(int start, int count) {

        loadMoreWrapper.notifyItemRangeChanged(start,count - start);
    }



    /**
     * Fetches one page for userId, starting at the given cursor, and appends it. isLoading is set
     * before the request and cleared on both success and failure, which is what lets the footer
     * listener start the next page.
     */
    public void loadFeed(String next_max_id) {
        isLoading = true;
        new GetFeedRequest(false, userId, next_max_id)
                .execute(new InsRequestCallBack<FeedResponseData>() {
                    @Override
                    public void onSuccess(int statusCode, FeedResponseData feedResponseData) {
                        isLoading = false;
                        handleResponse(statusCode, feedResponseData);

                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        isLoading = false;
                        // On failure, the cursor and hasMore are left unchanged, so the next
                        // footer request asks for the same page again.
                        loadMoreView.showLoadFailed();
                    }

                    // Turns a response into PostItem objects. The cursor and hasMore are updated
                    // before the empty-items check, so an empty page still advances the paging
                    // state.
                    public void handleResponse(int statusCode, FeedResponseData feedResponseData) {

                        if (feedResponseData == null) {
                            return;
                        }
                        nextMaxId = feedResponseData.getNext_max_id();
                        hasMore = feedResponseData.isMore_available();
                        List<FeedResponseData.ItemsBean> items = feedResponseData.getItems();

                        // An empty page adds nothing and sends no notify call to the wrapper.
                        if(CollectionUtils.isEmpty(items)){
                            return;
                        }

                        // Cleared at the start rather than the end, so newPosts keeps the last
                        // page until the next non-empty response.
                        newPosts.clear();

                        int size = items.size();

                        for (int i = 0; i < size; i++) {

                            // Null entries are skipped and produce no PostItem.
                            if (items.get(i) == null) {
                                continue;
                            }
                            PostItem item = new PostItem();
                            List<ImageVideoItem> imageVideoItems = new ArrayList<>();
                            FeedResponseData.ItemsBean itemsBean = items.get(i);
                            item.mediaId = itemsBean.getId();
                            item.postLikeNum = itemsBean.getLike_count();
                            item.postCommentNum = itemsBean.getComment_count();
                            item.postOriginHeight = itemsBean.getOriginal_height();
                            item.postOriginWidth = itemsBean.getOriginal_width();



                            if(itemsBean.getCaption() != null){
                                item.caption = itemsBean.getCaption().getText();
                            }

                            if (itemsBean.getUser() != null) {
                                item.postUserName = itemsBean.getUser().getUsername();
                                item.postProfile = itemsBean.getUser().getProfile_pic_url();
                            }

                            // A carousel count above 1 builds one ImageVideoItem for each carousel
                            // entry; otherwise the post itself yields a single entry. Each entry
                            // takes the first image candidate as its image URL, and also the first
                            // video version as its video URL when any exist.
                            if (itemsBean.getCarousel_media_count() > 1) {
                                List<FeedResponseData.ItemsBean.CarouselMediaBean> carouselMediaBeans = itemsBean.getCarousel_media();
                                int carouselMediaBeanSize = carouselMediaBeans.size();
                                for (int j = 0; j < carouselMediaBeanSize; j++) {

                                    ImageVideoItem imageVideoItem = new ImageVideoItem();
                                    FeedResponseData.ItemsBean.CarouselMediaBean carouselMediaBean = carouselMediaBeans.get(j);
                                    // Ratio is height over width, so a 1080 wide by 1350 high
                                    // entry gives 1.25.
                                    imageVideoItem.postImgRatio = (float) carouselMediaBean.getOriginal_height() / (float) carouselMediaBean.getOriginal_width();

                                    if (CollectionUtils.isEmpty(carouselMediaBean.getVideo_versions())) {
                                        imageVideoItem.postImageUrl = carouselMediaBean.getImage_versions2().getCandidates().get(0).getUrl();
                                    } else {
                                        imageVideoItem.postImageUrl = carouselMediaBean.getImage_versions2().getCandidates().get(0).getUrl();
                                        imageVideoItem.postVideoUrl = carouselMediaBean.getVideo_versions().get(0).getUrl();
                                    }

                                    imageVideoItems.add(imageVideoItem);

                                }


                                // The post counts as containing video as soon as any carousel
                                // entry has a video version; the scan stops at the first one.
                                for (int j = 0; j < carouselMediaBeanSize; j++) {
                                    if(!CollectionUtils.isEmpty(carouselMediaBeans.get(j).getVideo_versions())){
                                        item.isContainsVideo = true;
                                        break;
                                    }
                                }

                            } else {

                                ImageVideoItem imageVideoItem = new ImageVideoItem();

                                // Uses the post's own dimensions stored above, so a 1080 by 1080
                                // post gives 1.0.
                                imageVideoItem.postImgRatio = (float) item.postOriginHeight / (float) item.postOriginWidth;

                                if (CollectionUtils.isEmpty(itemsBean.getVideo_versions())) {
                                    imageVideoItem.postImageUrl = itemsBean.getImage_versions2().getCandidates().get(0).getUrl();
                                    item.isContainsVideo = false;
                                } else {
                                    imageVideoItem.postImageUrl = itemsBean.getImage_versions2().getCandidates().get(0).getUrl();
                                    imageVideoItem.postVideoUrl = itemsBean.getVideo_versions().get(0).getUrl();
                                    item.isContainsVideo = true;
                                }

                                imageVideoItems.add(imageVideoItem);

                            }

                            item.imageVideoItems = imageVideoItems;

                            newPosts.add(item);
                        }


                        // Liked flags are set on newPosts before the merge, so the adapter sees
                        // them when these rows are first bound.
                        markLikedPosts();

                        posts.addAll(newPosts);

                        // The insert starts at the new size minus the page size: 10 existing posts
                        // plus a page of 12 gives an insert at index 10 with count 12.
                        loadMoreWrapper.notifyItemRangeInserted(posts.size() - size, size);

                    }

                });
    }

    // Flags the newly loaded posts that appear in the stored like records of the same user.
    private void markLikedPosts(){

        if(CollectionUtils.isEmpty(likeInfos) || CollectionUtils.isEmpty(newPosts)){
            return;
        }

        // Like records are compared only against the user name of the first new post, and records
        // with a different name are skipped.
        PostItem tempItem = newPosts.get(0);

        for(PostLikeInfoBean postLikeInfoBean : likeInfos){
            if(postLikeInfoBean == null) {
                continue;
            }

            String userName = postLikeInfoBean.getUserName();

            if(StringUtils.isEmpty(userName)){
                continue;
            }

            if(!userName.equals(tempItem.postUserName)){
                continue;
            }

            // For each matching record, the first post with the same media id is flagged and the
            // inner loop stops; a record with an empty media id flags nothing.
            String postMediaId = postLikeInfoBean.getPostMediaId();
            for(PostItem postItem:newPosts){
                if(postItem == null || StringUtils.isEmpty(postMediaId)){
                    continue;
                }
                if(postMediaId.equals(postItem.mediaId)){
                    postItem.postLike = true;
                    break;
                }

            }
        }


    }


}
