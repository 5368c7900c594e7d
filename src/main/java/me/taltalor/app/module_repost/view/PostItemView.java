/*
 * Shows one post as a card: profile image, name, caption, like and comment counts, and a swipeable
 * pager of images in which pages with a video URL play that video on tap. The adapter calls
 * setPostInfo and then bindPost. bindPost only does its work on a fresh view or after the view has
 * been detached, because onDetachedFromWindow sets needsBinding again and releases the player. A
 * like tap updates the counters and the post at once and schedules the matching request half a
 * second later; setPostInfo sends it early if the post changes. One player, one progress ticker
 * and currentPage are shared by all pages of the view.
 */
package me.taltalor.app.module_repost.view;

import org.apache.commons.lang3.StringUtils;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import java.util.List;

import me.dt.insapi.request.InsRequestCallBack;
import me.dt.insapi.request.api.medialike.MedialLikeRequest;
import me.dt.insapi.request.api.mediaunlike.MedialUnLikeRequest;
import me.dt.insapi.response.InsBaseResponseData;
import me.dt.libbase.base.util.common.screem.ScreenUtils;
import me.dt.libbase.base.util.ui.widget.DrawableCreator;
import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.util.CollectionUtils;
import me.taltalor.app.baselib.util.ImageLoader;
import me.taltalor.app.baselib.util.TimeUtil;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.data.InsDataAnalyzeHelper;
import me.taltalor.app.data.analysis.Md5Utils;
import me.taltalor.app.data.mode.repost.ImageVideoItem;
import me.taltalor.app.data.mode.repost.NodeItem;
import me.taltalor.app.data.mode.repost.PostItem;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_commlib.view.CircleIndicatorView;
import me.taltalor.app.module_repost.player.MediaPlayerManager;
import me.dt.libbase.base.app.handler.WeakHandler;

public class PostItemView extends FrameLayout {

    private static String logTag = "PostItemView";

    /**
     * The post on show; like taps write their state onto it, and bindPost, openDetail and the like
     * requests read from it.
     */
    private PostItem postItem;

    private Context context;
    private TextView usernameText;
    private TextView captionText;
    private ImageView profileImage;
    private ViewPager pageViewPager;
    private CircleIndicatorView indicatorView;

    private ImageView likeButton;

    private TextView likeCountText;

    private ImageView commentIcon;
    private TextView commentCountText;

    /**
     * liked and likeCount hold the current like state; bindPost loads them from the post, and taps
     * change them first and then copy them onto postItem.
     */
    private boolean liked;
    private int likeCount;
    /**
     * Index of the page on show: bindPost sets it to 0, onPageSelected updates it, and openDetail
     * and instantiateItem read it.
     */
    private int currentPage;
    /**
     * Last playback state reported by the player listener. The progress ticker shows remaining
     * time only while it is STATE_READY, and a page change resets it to idle.
     */
    private int playerState = Player.STATE_IDLE;

    /**
     * likeTask and likeRunnable debounce like taps: each tap removes and reposts the runnable, so
     * only the state left after the last tap within 500 ms is sent.
     */
    private WeakHandler likeTask;
    private Runnable likeRunnable;
    /**
     * Created only when needed, shared by every video page of this view, and released and cleared
     * on detach.
     */
    private SimpleExoPlayer player;
    /**
     * Handler for the remaining-time ticks; cancelVideoProgress removes its pending tick and sets
     * it to null.
     */
    private WeakHandler videoProgressTask;
    private Runnable videoProgressRunnable;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private AnalyticsListener playerListener;
    /**
     * True while a like request waits in likeTask; setPostInfo uses it to send that request before
     * switching posts.
     */
    private boolean likePending;

    /**
     * Cleared by bindPost and set again on detach, so repeated bindPost calls while attached leave
     * the bound content as it is.
     */
    private boolean needsBinding = true;

    public PostItemView(Context context) {
        this(context, null);
    }

    public PostItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setPostInfo(PostItem postItem) {
        // A waiting request is run now, while postItem still refers to the post it was made on; it
        // is cancelled from the handler first so it cannot run a second time.
        if (likePending && this.postItem != postItem) {
            likeTask.removeCallbacks(likeRunnable);
            likeRunnable.run();
        }
        this.postItem = postItem;
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with attachToRoot false and then added, so this FrameLayout holds the layout's
        // root as its single child.
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.item_post_page_list, this, false);
        addView(rootView);
        //profile and name layout
        usernameText = rootView.findViewById(R.id.post_username_tv);
        captionText = rootView.findViewById(R.id.post_caption_tv);
        profileImage = rootView.findViewById(R.id.post_user_profile_iv);
        pageViewPager = rootView.findViewById(R.id.post_page_vp);
        indicatorView = rootView.findViewById(R.id.post_indicator_civ);

        //1.like share comment number
        // for like button
        likeButton =  rootView.findViewById(R.id.post_like_iv);
        likeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles optimistically: the icon, counter and postItem change before any request
                // goes out. For example, unliked with 5 likes becomes liked with 6.
                liked = !liked;
                likeButton.setImageResource(liked ? (R.mipmap.btn_post_like) : R.mipmap.btn_post_unlike);
                likeCount = liked ? likeCount + 1 : likeCount - 1;
                if (null != postItem) {
                    postItem.postLike = liked;
                    postItem.postLikeNum = likeCount;
                }
                // A count of zero or below hides the counter instead of showing 0 or a negative
                // number.
                if (likeCount <= 0) {
                    likeCountText.setVisibility(GONE);
                } else {
                    likeCountText.setVisibility(VISIBLE);
                    likeCountText.setText(String.valueOf(likeCount));
                }
                //send to ins
                if(null != likeTask){
                    // Reposting on every tap means a like and an unlike within 500 ms still
                    // produce a single request, carrying the final state.
                    likeTask.removeCallbacks(likeRunnable);
                    likeTask.postDelayed(likeRunnable, 500);
                    likePending = true;
                }
            }
        });

        likeCountText =  rootView.findViewById(R.id.post_like_num_tv);

        // for comment button
        commentIcon =  rootView.findViewById(R.id.post_comment_iv);
        commentCountText =  rootView.findViewById(R.id.post_comment_num_tv);

        // for 转发 button
        TextView repostButton = (TextView) rootView.findViewById(R.id.btn_repost_tv);
        repostButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
               openDetail();
            }
        });
        //repost button ui
        DrawableCreator.ShapeBuilder shapeBuilder = new DrawableCreator.ShapeBuilder("#4A00E0");
        float dp20 = ScreenUtils.dp2px(TaltaLorApplication.getAppContext(), 20);
        float[] shapeRadii = new float[]{dp20, dp20, dp20 , dp20};
        shapeBuilder.setShape(0).setCornerRadii(shapeRadii);
        repostButton.setBackground(shapeBuilder.build());

        likeTask = new WeakHandler();
        // Clears likePending first, then sends the request that matches liked as it stands when
        // the delay ends.
        likeRunnable = new Runnable() {
            @Override
            public void run() {
                likePending = false;
                if(liked) {
                    sendLike();
                } else {
                    sendUnlike();
                }
            }
        };
    }

    private void sendLike() {
        if (null == postItem || StringUtils.isEmpty(postItem.mediaId)) {
            return;
        }
        // The post is captured now, so the success callback records the like for this post even if
        // the view shows another post by then.
        final PostItem likedPost = postItem;
        MedialLikeRequest request = new MedialLikeRequest(PrefStore.getUid(), PrefStore.getDeviceId(), postItem.mediaId);
        request.execute(new InsRequestCallBack<InsBaseResponseData>() {
            @Override
            public void onSuccess(int code, InsBaseResponseData data) {
                InsDataAnalyzeHelper.getInstance().savePostLike(likedPost.convertToPostLikeInfoBean());
            }

            // A failed request leaves the counter, icon and postItem as the tap set them.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private void sendUnlike() {
        if (null == postItem || StringUtils.isEmpty(postItem.mediaId)) {
            return;
        }
        // Captured for the same reason as in sendLike, so the stored like that is deleted belongs
        // to the post that was unliked.
        final PostItem unlikedPost = postItem;
        MedialUnLikeRequest request = new MedialUnLikeRequest(PrefStore.getUid(), PrefStore.getDeviceId(), postItem.mediaId);
        request.execute(new InsRequestCallBack<InsBaseResponseData>() {
            @Override
            public void onSuccess(int code, InsBaseResponseData data) {
                InsDataAnalyzeHelper.getInstance().deletePostLike(unlikedPost.convertToPostLikeInfoBean());
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    public void bindPost() {
        // Returns when no post is set, or when the view is already bound and has not been detached
        // since.
        if (null == postItem || !needsBinding) {
            return;
        }
        needsBinding = false;
        // The new pager starts on its first page, which openDetail must read.
        currentPage = 0;
        boolean isContainsVideo = postItem.isContainsVideo;
        // Taps count up or down from the post's stored number.
        likeCount = postItem.postLikeNum;
        List<ImageVideoItem> imageVideoItems = postItem.imageVideoItems;
        //bind data to view
        //1. profile image
        ImageLoader.loadCached(context, R.drawable.bg_repost_item_profile_placeholder, postItem.postProfile, profileImage);

        //2. username
        usernameText.setText(postItem.postUserName);

        // A player is created up front only for posts flagged as containing video; a tap on a
        // video page creates one if it is still missing.
        if (isContainsVideo && (null == player)) {
            player = MediaPlayerManager.getInstance().createPlayer();
        }

        //caption
        if (StringUtils.isEmpty(postItem.caption)) {
            captionText.setVisibility(View.GONE);
        } else {
            captionText.setVisibility(View.VISIBLE);
            captionText.setText(postItem.caption);

        }

        if(postItem.postLikeNum == 0) {
            likeCountText.setVisibility(View.GONE);
        } else {
            likeCountText.setVisibility(View.VISIBLE);
            likeCountText.setText(String.valueOf(postItem.postLikeNum));
        }

        liked = postItem.postLike;
        likeButton.setImageResource(liked ? (R.mipmap.btn_post_like) : R.mipmap.btn_post_unlike);
        if (postItem.postCommentNum == 0 ) {
            commentIcon.setVisibility(GONE);
            commentCountText.setVisibility(GONE);
        } else {
            commentIcon.setVisibility(VISIBLE);
            commentCountText.setVisibility(VISIBLE);
            commentCountText.setText(String.valueOf(postItem.postCommentNum));
        }

        // The old listener is removed first, so repeated binds do not stack listeners that each
        // stop the player.
        if (null != pageChangeListener) {
            pageViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                // Selecting another page stops and resets the shared player, so a video does not
                // keep playing behind a different page; resetting playerState also stops the
                // ticker from writing the time.
                playerState = Player.STATE_IDLE;
                if (null != player) {
                    player.stop(true);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        pageViewPager.addOnPageChangeListener(pageChangeListener);

        // A new adapter on each bind starts the pager again at page 0, which matches the
        // currentPage value set above.
        pageViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return  CollectionUtils.isEmpty(imageVideoItems) ? 0 : imageVideoItems.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                if (CollectionUtils.isEmpty(imageVideoItems) || imageVideoItems.get(position) == null) {
                    return null;
                }
                //设置ratio
                ImageVideoItem imageVideoItem = imageVideoItems.get(position);
                float imgRatio = imageVideoItem.postImgRatio;
                View rootView = LayoutInflater.from(context).inflate(R.layout.view_post_image_video_layout, container, false);
                // Every page that is created resizes the whole pager to the screen width, with
                // height equal to width times the page's ratio. For example, a width of 1080 px
                // and a ratio of 1.25 give 1350 px. The last page created decides the size.
                ViewGroup.LayoutParams layoutParams = pageViewPager.getLayoutParams();
                layoutParams.width = ScreenUtils.getScreenWidthNew(context);
                layoutParams.height = (int) (imgRatio * layoutParams.width);
                pageViewPager.setLayoutParams(layoutParams);
                VideoPlayerView videoPlayerView = rootView.findViewById(R.id.detail_video_pv);
                ImageView imageView = rootView.findViewById(R.id.detail_image_iv);
                ImageView videoIcon = rootView.findViewById(R.id.icon_post_video_iv);
                TextView timeLine = rootView.findViewById(R.id.time_line_tv);
                ImageView videoLoading = rootView.findViewById(R.id.video_downloading_iv);

                // Each page starts as the still image; the video view replaces it only once the
                // player reports ready.
                timeLine.setVisibility(View.GONE);
                videoLoading.setVisibility(View.GONE);
                videoIcon.setVisibility(View.GONE);
                videoPlayerView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);

                //load image
                ImageLoader.loadPlaceholder(context, R.drawable.bg_repost_item_image_placeholder, imageVideoItem.postImageUrl, imageView);
                if (!StringUtils.isEmpty(imageVideoItem.postVideoUrl)) {
                    videoIcon.setVisibility(View.VISIBLE);
                    DrawableCreator.ShapeBuilder shapeBuilder = new DrawableCreator.ShapeBuilder("#99000000");
                    float dp4 = ScreenUtils.dp2px(TaltaLorApplication.getAppContext(), 4);
                    float[] shapeRadii = {dp4, dp4, dp4, dp4};
                    shapeBuilder.setShape(0).setCornerRadii(shapeRadii);
                    timeLine.setBackground(shapeBuilder.build());
                    rootView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //play video
                            videoIcon.setVisibility(GONE);
                            // Each tap prepares a new media source on the view's shared player,
                            // made again if a detach released it.
                            if (null == player) {
                                player = MediaPlayerManager.getInstance().createPlayer();
                            }
                            // Preparing a new source on the shared player replaces whatever video
                            // another page was playing.
                            player.prepare(MediaPlayerManager.getInstance().createMediaSource(imageVideoItem.postVideoUrl));
                            videoPlayerView.setPlayer(player);
                            player.setPlayWhenReady(true);
                            startLoading(videoLoading);
                            // Only one listener is kept, and it is tied to this page's views, so
                            // state changes of the shared player update just the page tapped last.
                            if (null != playerListener) {
                                player.removeAnalyticsListener(playerListener);
                            }
                            playerListener = new AnalyticsListener() {
                                @Override
                                public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
                                    playerState = playbackState;


                                    // Ready swaps the image for the video view, ended hides only
                                    // the spinner, and any other state shows the spinner.
                                    if (playbackState == Player.STATE_READY) {
                                        stopLoading(videoLoading);
                                        imageView.setVisibility(View.GONE);
                                        videoPlayerView.setVisibility(View.VISIBLE);
                                    } else if (playbackState == Player.STATE_ENDED) {
                                        stopLoading(videoLoading);
                                    } else {
                                        startLoading(videoLoading);
                                    }
                                }

                                @Override
                                public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
                                    Logger.e(logTag, error.getMessage());

                                }

                            };
                            player.addAnalyticsListener(playerListener);

                            // refresh the remaining play time on each full second
                            cancelVideoProgress();
                            videoProgressTask = new WeakHandler();
                            videoProgressRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (null == player) {
                                        return;
                                    }
                                    long current = player.getCurrentPosition();
                                    if (playerState == Player.STATE_READY) {
                                        timeLine.setVisibility(View.VISIBLE);
                                        // Remaining time is duration minus position: a 10,000 ms
                                        // video at 3,400 ms shows 6,600 ms, and a negative
                                        // difference leaves the label unchanged.
                                        if ((player.getDuration() - player.getCurrentPosition()) >= 0) {
                                            timeLine.setText(TimeUtil.formatDuration(player.getDuration() - player.getCurrentPosition()));
                                        }
                                    }
                                    if (playerState == Player.STATE_ENDED) {
                                        // Once playback ends, the label shows the full duration
                                        // again.
                                        timeLine.setText(TimeUtil.formatDuration(player.getDuration()));
                                    }
                                    // Aligns each tick to the next whole second of playback: at
                                    // position 2,350 ms the delay is 1000 − 350 = 650 ms.
                                    videoProgressTask.postDelayed(videoProgressRunnable, 1000 - (current % 1000));
                                }
                            };
                            if (videoProgressTask != null) {
                                videoProgressTask.removeCallbacks(videoProgressRunnable);
                                // A delay of 0 runs the first tick right away; each tick then
                                // schedules the next one.
                                videoProgressTask.postDelayed(videoProgressRunnable, 0);
                            }
                        }
                    });
                } else {
                    rootView.setOnClickListener(null);
                    // A page without video stops the progress ticks of the whole view when it is
                    // the page on show, not when the pager creates it beside a playing video.
                    if (position == currentPage) {
                        cancelVideoProgress();
                    }
                }
                // Each page view is tagged with its position.
                rootView.setTag(position);
                container.addView(rootView);
                return rootView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // isViewFromObject compares the view itself, so the object passed here is the page
                // view that instantiateItem added.
                container.removeView((View) object);
            }
        });
        indicatorView.setVisibility(View.VISIBLE);
        indicatorView.setUpWithViewPager(pageViewPager);
    }

    private void startLoading(ImageView videoLoading) {
        videoLoading.setVisibility(View.VISIBLE);
        // stopLoading clears this same rotate animation before hiding the spinner.
        videoLoading.setAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_anim));
    }

    private void stopLoading(ImageView videoLoading) {
        videoLoading.clearAnimation();
        videoLoading.setVisibility(View.GONE);
    }

    /**
     * Removes the pending tick and drops the handler; the next video tap builds a new one.
     */
    private void cancelVideoProgress() {
        if (null != videoProgressTask) {
            videoProgressTask.removeCallbacks(videoProgressRunnable);
            videoProgressTask = null;
        }
    }

    /**
     * Builds a NodeItem from the page on show and opens the detail screen; it returns without
     * navigating when that page has no image URL.
     */
    private void openDetail() {
        NodeItem videoImageItem = new NodeItem();
        videoImageItem.imgWidth = postItem.postOriginWidth;
        videoImageItem.imgHeight = postItem.postOriginHeight;
        if (!CollectionUtils.isEmpty(postItem.imageVideoItems)) {
            List<ImageVideoItem> items = postItem.imageVideoItems;
            // currentPage indexes the post's own list, so it must match the pager's page; bindPost
            // resets it to 0 each time it installs a new adapter.
            if(items.get(currentPage)!= null) {
                videoImageItem.display_url = items.get(currentPage).postImageUrl;
                videoImageItem.video_url = items.get(currentPage).postVideoUrl;
            }
        }

        if (StringUtils.isEmpty(videoImageItem.display_url)) {
            return;
        }
        // The MD5 key is taken from the video URL when there is one, and from the image URL
        // otherwise.
        videoImageItem.urlMd5 = Md5Utils.md5(StringUtils.isEmpty(videoImageItem.video_url) ? videoImageItem.display_url : videoImageItem.video_url);
        videoImageItem.localCaptionText = postItem.caption;
        videoImageItem.localProfile = postItem.postProfile;
        videoImageItem.localUserName = postItem.postUserName;
        // Passes the item under image_video and false under jump_from to the /repost/detail route.
        ARouter.getInstance().
                build("/repost/detail")
                .withSerializable("image_video", videoImageItem)
                .withBoolean("jump_from", false)
                .navigation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Marks the view for a full rebind, stops the ticker and frees the player, so the next
        // bindPost rebuilds the card and the next tap creates a new player.
        needsBinding = true;
        cancelVideoProgress();
        if (null != player) {
            player.release();
            player = null;
        }
        super.onDetachedFromWindow();
    }
}
