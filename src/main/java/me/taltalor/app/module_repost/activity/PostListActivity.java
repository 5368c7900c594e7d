/*
 * Shows one user's posts in a scrolling list, either by fetching the first feed page itself or by
 * reusing a page, paging cursor, like list and scroll position handed over in the launching
 * intent. onCreate reads the extras, builds the views with square placeholder rows, then loads
 * data. On the fetch path, feed items are converted into PostItem objects, posts the user has
 * liked are flagged, and the result is handed to PostListRecyclerView together with paging state.
 * A scroll listener pauses Glide image requests while the list moves and refreshes the visible
 * rows once it stops.
 */
package me.taltalor.app.module_repost.activity;

import org.apache.commons.lang3.StringUtils;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.dt.insapi.request.InsRequestCallBack;
import me.dt.insapi.request.api.feed.FeedResponseData;
import me.dt.insapi.request.api.feed.GetFeedRequest;
import me.dt.insapi.response.InsBaseResponseData;
import me.dt.libbase.base.app.structure.BaseActivity;
import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.baselib.util.IntentUtils;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.util.CollectionUtils;
import me.taltalor.app.baselib.util.ToastUtil2;
import me.taltalor.app.data.InsDataAnalyzeHelper;
import me.taltalor.app.data.mode.repost.ImageVideoItem;
import me.taltalor.app.data.mode.repost.PostItem;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_database.greendao_ins_module.PostLikeInfoBean;
import me.taltalor.app.module_repost.view.PostListRecyclerView;

/**
 * 帖子列表页面
 */
public class PostListActivity extends BaseActivity {
    /**
     * Custom list view that receives the post data, like data, paging cursor and target scroll
     * position from this activity.
     */
    private PostListRecyclerView postListRecyclerView;
    /**
     * Replaced in readIntentExtras by the intent's list, so it is null when the launcher passed
     * none; it is only read on the detail path.
     */
    private List<PostItem> firstPagePostData =  new ArrayList<>();
    /**
     * Holds the placeholder rows first and is then cleared and refilled with fetched posts; the
     * same list object is passed to the recycler view both times.
     */
    private List<PostItem> postItems = new ArrayList<>();

    private String userName;
    private String userId;
    private String userProfile;
    /**
     * Row index the list should scroll to once data is set; defaults to 0.
     */
    private int scrollPosition;
    private boolean hasMore;
    private String nextMaxId;
    /**
     * Likes of posts, either passed in or loaded by loadLikeData, used to set postLike on matching
     * posts.
     */
    private List<PostLikeInfoBean> likePostData;
    /**
     * Chooses the loadData path: true reuses the intent's data, false fetches a fresh feed page.
     */
    private boolean isFromDetail;
    public static String EXTRA_USER_ID = "user_id";
    public static String EXTRA_USER_NAME = "user_name";
    public static String EXTRA_USER_PROFILE = "user_profile";
    public static String EXTRA_LIST_POSITION = "list_position";
    public static String EXTRA_IS_HAS_MORE = "is_has_more";
    public static String EXTRA_NEXT_MAX_ID = "next_max_id";
    public static String EXTRA_POST_LIST_DATA = "post_list_data";
    public static String EXTRA_POST_LIKE_DATA = "post_like_data";
    public static String EXTRA_IS_FROM_DETAIL = "is_from_detail";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntentExtras must run before initViews, which reads userName and userProfile, and
        // initViews must run before loadData, which uses postListRecyclerView.
        setContentView(R.layout.activity_post_list);
        readIntentExtras();
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        findViewById(R.id.close_post_list_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackAction();
            }
        });

        TextView textView = findViewById(R.id.title_post_list_tv);
        // Title shows the user name from the intent.
        textView.setText(userName);
        findViewById(R.id.ins_personal_home_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the user name, not a full URL; openUrl adds the prefix.
                openUrl(userName);
            }
        });

        postListRecyclerView = findViewById(R.id.post_list_rv);
        // Rows are shown immediately as placeholders so the list has layout before real data
        // arrives.
        postListRecyclerView.setUserPostData(this, userId, createPlaceholderItems());
        postListRecyclerView.addOnScrollListener(scrollListener);
    }

    private void loadData() {
        // Fetch path: drop the placeholder rows, start loading likes and request the first feed
        // page.
        if (!isFromDetail) {
            postItems.clear();
            loadLikeData();
            fetchFeed();
        } else {
            // Detail path: no network call; the page, cursor and position from the intent are
            // applied directly, after liked posts are flagged.
            markLikedPosts(firstPagePostData);
            postListRecyclerView.setLikePostData(likePostData);
            postListRecyclerView.setHasMore(hasMore);
            postListRecyclerView.setNext_max_id(nextMaxId);
            postListRecyclerView.setScrollToPosition(scrollPosition);
            postListRecyclerView.setFirstPagePostData(firstPagePostData);
        }
    }

    /**
     * Adds four rows, each with one media item of height/width ratio 1 and no URLs, plus the
     * user's name and profile picture, to postItems and returns that same list.
     */
    private List<PostItem> createPlaceholderItems() {
        for (int i = 0; i < 4; i++) {
            PostItem postItem = new PostItem();
            List<ImageVideoItem> itemList = new ArrayList<>();
            ImageVideoItem imageVideoItem = new ImageVideoItem();
            imageVideoItem.postImgRatio = 1f;
            itemList.add(imageVideoItem);
            postItem.postUserName = userName;
            postItem.postProfile = userProfile;
            postItem.imageVideoItems = itemList;
            postItems.add(postItem);
        }
        return postItems;
    }

    /**
     * Does nothing for an empty or null name; any failure starting the activity, such as no app
     * handling the intent, is logged instead of thrown.
     */
    private void openUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        try {
            // The link is the decoded prefix followed by the user name, opened with ACTION_VIEW
            // and restricted to the package returned by the second decode call.
            String instagramUrl = IntentUtils.decode("") + url;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(instagramUrl));
            intent.setPackage(IntentUtils.decode(""));
            startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, "error:" + e.getMessage());
        }

    }

    private void readIntentExtras() {
        userName = getIntent().getStringExtra(EXTRA_USER_NAME);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        userProfile = getIntent().getStringExtra(EXTRA_USER_PROFILE);
        // Missing extras fall back to 0 for the position and false for both booleans; string and
        // list extras come back null.
        scrollPosition = getIntent().getIntExtra(EXTRA_LIST_POSITION, 0);
        hasMore = getIntent().getBooleanExtra(EXTRA_IS_HAS_MORE, false);
        nextMaxId = getIntent().getStringExtra(EXTRA_NEXT_MAX_ID);
        // Unchecked casts; a list of another element type would only fail later when its items are
        // used.
        firstPagePostData = (List<PostItem>) getIntent().getSerializableExtra(EXTRA_POST_LIST_DATA);
        likePostData = (List<PostLikeInfoBean>) getIntent().getSerializableExtra(EXTRA_POST_LIKE_DATA);
        isFromDetail = getIntent().getBooleanExtra(EXTRA_IS_FROM_DETAIL, false);
    }


    /**
     * Static launcher that packs every field readIntentExtras expects under the matching EXTRA_
     * keys.
     */
    public static void start(Context context, String userId, String userName, String userProfile, int nowPosition, boolean hasMore, String nextMaxId,
                             List<PostItem> postItems, List<PostLikeInfoBean> likePostData, boolean isFromDetail) {
        Intent intent = new Intent(context, PostListActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_USER_NAME, userName);
        intent.putExtra(EXTRA_USER_PROFILE, userProfile);
        intent.putExtra(EXTRA_LIST_POSITION, nowPosition);
        intent.putExtra(EXTRA_IS_HAS_MORE, hasMore);
        intent.putExtra(EXTRA_NEXT_MAX_ID, nextMaxId);
        // The cast requires the passed lists to be Serializable at run time, as ArrayList is.
        intent.putExtra(EXTRA_POST_LIST_DATA, (Serializable) postItems);
        intent.putExtra(EXTRA_POST_LIKE_DATA, (Serializable) likePostData);
        intent.putExtra(EXTRA_IS_FROM_DETAIL, isFromDetail);
        // NEW_TASK lets a non-activity context such as an application context start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 加载点赞帖子数据
     */
    private void loadLikeData() {
        InsDataAnalyzeHelper.getInstance().loadPostLikes(new ResultCallback<List<PostLikeInfoBean>>() {
            @Override
            public void onResult(List<PostLikeInfoBean> postLikeInfoBeans) {
                // likePostData is null when no like list came with the intent, so a list is
                // created before being refilled.
                if (likePostData == null) {
                    likePostData = new ArrayList<>();
                }
                // Clearing first keeps the list from holding duplicates if likes are loaded more
                // than once.
                likePostData.clear();
                likePostData.addAll(postLikeInfoBeans);
            }
        });
    }

    /**
     * 请求ins数据
     */
    private void fetchFeed() {
        GetFeedRequest request = new GetFeedRequest(true, userId, "");
        request.execute(new InsRequestCallBack() {
            @Override
            public void onSuccess(int code, InsBaseResponseData baseResponseData) {
                FeedResponseData response = (FeedResponseData) baseResponseData;
                handleFeedResponse(code, response);

            }

            @Override
            public void onFailure(int ins_code, String message) {
                // On failure only a toast is shown; the placeholder rows and paging state stay as
                // they were.
                ToastUtil2.showText(getString(R.string.wait_tip));
            }

            private void handleFeedResponse(int code, FeedResponseData response) {
                if (response == null) {
                    return;
                }
                // Paging state is applied before the empty-items check, so the cursor and has-more
                // flag update even when a page has no posts.
                postListRecyclerView.setNext_max_id(response.getNext_max_id());
                postListRecyclerView.setHasMore(response.isMore_available());
                List<FeedResponseData.ItemsBean> itemsBeans = response.getItems();
                if (CollectionUtils.isEmpty(itemsBeans)) {
                    return;
                }
                for (int postNum = 0, itemBeanLength = itemsBeans.size(); postNum < itemBeanLength; postNum++) {
                    // Null entries are skipped, so the post count can be lower than the response
                    // size.
                    if (itemsBeans.get(postNum) == null) {
                        continue;
                    }
                    PostItem postItem = new PostItem();
                    List<ImageVideoItem> itemList = new ArrayList<>();
                    FeedResponseData.ItemsBean item = itemsBeans.get(postNum);
                    postItem.mediaId = item.getId();
                    postItem.postLikeNum = item.getLike_count();
                    postItem.postCommentNum = item.getComment_count();
                    postItem.postOriginHeight = item.getOriginal_height();
                    postItem.postOriginWidth = item.getOriginal_width();
                    if (item.getCaption() != null) {
                        postItem.caption = item.getCaption().getText();
                    }
                    if (item.getUser() != null) {
                        postItem.postUserName = item.getUser().getUsername();
                        postItem.postProfile = item.getUser().getProfile_pic_url();
                    }
                    // A carousel count above 1 uses each child's own media; otherwise the item's
                    // top-level media becomes the only entry.
                    if (item.getCarousel_media_count() > 1) {
                        List<FeedResponseData.ItemsBean.CarouselMediaBean> carouselMediaBeans = item.getCarousel_media();
                        int imageVideoSize = carouselMediaBeans.size();
                        for (int imageVideoSum = 0; imageVideoSum < imageVideoSize; imageVideoSum++) {
                            ImageVideoItem imageVideoItem = new ImageVideoItem();
                            FeedResponseData.ItemsBean.CarouselMediaBean carouselMediaBean = carouselMediaBeans.get(imageVideoSum);
                            // Ratio is height over width, e.g. 1350 by 1080 gives 1.25; the first
                            // image candidate is always used as the still image.
                            imageVideoItem.postImgRatio = (float) carouselMediaBean.getOriginal_height()/carouselMediaBean.getOriginal_width();
                            if (!CollectionUtils.isEmpty(carouselMediaBean.getVideo_versions())) {
                                imageVideoItem.postImageUrl = carouselMediaBean.getImage_versions2().getCandidates().get(0).getUrl();
                                imageVideoItem.postVideoUrl = carouselMediaBean.getVideo_versions().get(0).getUrl();
                            } else {
                                imageVideoItem.postImageUrl = carouselMediaBean.getImage_versions2().getCandidates().get(0).getUrl();
                            }

                            itemList.add(imageVideoItem);
                        }
                        // A carousel is marked as containing video if any one child has a video
                        // version, stopping at the first found.
                        for (int i = 0; i < imageVideoSize; i++) {
                            if (!CollectionUtils.isEmpty(carouselMediaBeans.get(i).getVideo_versions())) {
                                postItem.isContainsVideo = true;
                                break;
                            }
                        }
                    } else {
                        ImageVideoItem imageVideoItem = new ImageVideoItem();
                        // Same height/width ratio, taken from the post's own original size.
                        imageVideoItem.postImgRatio = (float) postItem.postOriginHeight/postItem.postOriginWidth;
                        if (CollectionUtils.isEmpty(item.getVideo_versions())) {
                            imageVideoItem.postImageUrl = item.getImage_versions2().getCandidates().get(0).getUrl();
                            postItem.isContainsVideo = false;
                        } else {
                            imageVideoItem.postImageUrl = item.getImage_versions2().getCandidates().get(0).getUrl();
                            imageVideoItem.postVideoUrl = item.getVideo_versions().get(0).getUrl();
                            postItem.isContainsVideo = true;
                        }
                        itemList.add(imageVideoItem);
                    }
                    postItem.imageVideoItems = itemList;
                    postItems.add(postItem);
                }
                // Flags likes against the whole list, then hands over likes, the scroll target and
                // the posts.
                markLikedPosts(postItems);
                postListRecyclerView.setLikePostData(likePostData);
                postListRecyclerView.setScrollToPosition(scrollPosition);
                postListRecyclerView.setFirstPagePostData(postItems);
            }
        });
    }

    /**
     * 标记已点赞的帖子
     */
    private void markLikedPosts(List<PostItem> postItems) {
        // Returns without changes if there are no likes or no posts.
        if (CollectionUtils.isEmpty(likePostData) || CollectionUtils.isEmpty(postItems)) {
            return;
        }
        // Only likes whose user name equals the first post's author are considered, since the list
        // is expected to hold one user's posts.
        PostItem firstPostItem = postItems.get(0);
        for (PostLikeInfoBean postLikeInfoBean : likePostData) {
            if (postLikeInfoBean == null) {
                continue;
            }
            String userName = postLikeInfoBean.getUserName();
            String mediaId = postLikeInfoBean.getPostMediaId();
            if (!StringUtils.isEmpty(userName) && userName.equals(firstPostItem.postUserName)) {
                // Each matching like marks at most one post: the first with the same media id,
                // e.g. a like for media id "a1" flags only the first post whose mediaId is "a1".
                for (PostItem postItem : postItems) {
                    if (postItem == null || StringUtils.isEmpty(mediaId) || !mediaId.equals(postItem.mediaId)) {
                        continue;
                    }
                    postItem.postLike = true;
                    break;
                }
            }

        }
    }

    /**
     * 预加载可见区域帖子
     */
    private void preloadVisibleItems(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // Both calls return RecyclerView.NO_POSITION when nothing is visible.
            int lastVisibleItemLine = linearLayoutManager.findLastVisibleItemPosition();
            int firstVisibleItemLine = linearLayoutManager.findFirstVisibleItemPosition();

            // Skips the refresh when first exceeds last; otherwise the end index is raised by one,
            // so rows 3 to 6 visible are passed as 3 and 7.
            if (firstVisibleItemLine > lastVisibleItemLine) {
                return;
            }
            lastVisibleItemLine++;
            postListRecyclerView.notifyRangeChanged(firstVisibleItemLine, lastVisibleItemLine);
        }

    }

    /**
     * Image loading is paused for every non-idle state, dragging or settling, and resumed only
     * when scrolling stops.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                preloadVisibleItems(recyclerView);
                // Resuming goes through Glide.with on this activity, so it is skipped once the
                // activity is destroyed.
                if (!isDestroyed()) {
                    Glide.with(PostListActivity.this).resumeRequests();
                }
            } else {
                Glide.with(PostListActivity.this).pauseRequests();
            }
        }

    };
}
