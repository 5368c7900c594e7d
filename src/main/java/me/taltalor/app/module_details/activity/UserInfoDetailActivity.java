/*
 * Shows one user's profile. The launcher puts the user's id, name, picture and entry tag into the
 * intent. readIntent records the visit and decides whether the profile belongs to the signed-in
 * user, and initViews picks a layout from that: a single post list for one's own profile, or a
 * two-tab pager for anyone else. loadUserInfo fills the header counters and, when a user comes
 * back, loadFeed puts the first feed page into whatever list postRecyclerView currently points to.
 * The follow button switches state through create and cancel requests, shows a spinner while one
 * is running and broadcasts the new state after it succeeds.
 */
package me.taltalor.app.module_details.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.dt.insapi.request.InsRequestCallBack;
import me.dt.insapi.request.api.feed.FeedResponseData;
import me.dt.insapi.request.api.feed.GetFeedRequest;
import me.dt.insapi.request.api.followingcancel.FollowingCancelRequest;
import me.dt.insapi.request.api.followingcancel.FollowingCancelResponseData;
import me.dt.insapi.request.api.followingcreate.FollowingCreateRequest;
import me.dt.insapi.request.api.followingcreate.FollowingCreateResponseData;
import me.dt.insapi.request.api.userinfo.UserInfoResponseData;
import me.dt.insapi.request.api.userinfo.UserInfoWithIDRequest;
import me.dt.insapi.response.InsBaseResponseData;
import me.dt.libbase.base.app.structure.BaseActivity;
import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.taltalor.app.AdEvents;
import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.baselib.util.CollectionUtils;
import me.taltalor.app.baselib.util.ImageLoader;
import me.taltalor.app.baselib.util.ToastUtil2;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.data.InsDataAnalyzeHelper;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_database.greendao_ins_module.PostLikeInfoBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;
import me.taltalor.app.module_details.ad.CalculateUtil;
import me.taltalor.app.module_details.view.UserPostRecyclerView;

public class UserInfoDetailActivity extends BaseActivity {

    public static String EXTRA_USER_ID = "user_id";

    public static String EXTRA_USER_NAME = "user_name";
    public static String EXTRA_USER_PROFILE = "user_profile";
    public static String EXTRA_ENTER_TAG = "enter_tag";

    /**
     * Callers outside an Activity, such as a service or the application context, get
     * FLAG_ACTIVITY_NEW_TASK added, because Android refuses to start an activity from such a
     * context without a task flag.
     */
    public static void start(Context context, String userID, String userName, String enter_tag, String profile) {
        Intent intent = new Intent(context, UserInfoDetailActivity.class);
        intent.putExtra(EXTRA_USER_ID, userID);
        intent.putExtra(EXTRA_ENTER_TAG, enter_tag);
        intent.putExtra(EXTRA_USER_NAME, userName);
        intent.putExtra(EXTRA_USER_PROFILE, profile);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Filled only by setupViewPager, so it stays null on one's own profile, where no pager adapter
     * exists to read it.
     */
    private String[] tabTitles;

    private ImageView profileImage;
    private TextView nameText;
    private TextView followersCount;
    private TextView followingCount;
    private TextView postCount;
    private TextView followButton;
    private ImageView followRefresh;
    private View followContainer;

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private View mineLayout;
    /**
     * At first this holds the list from the layout. For other users' profiles the pager's first
     * page replaces it, so the feed results in loadFeed go to whichever list this field holds when
     * they arrive.
     */
    private UserPostRecyclerView postRecyclerView;
    private UserPostRecyclerView likedPostRecyclerView;

    /**
     * The same list instance is later handed to the post list in loadFeed, so filling it here
     * updates what that list holds.
     */
    private List<PostLikeInfoBean> likePostData = new ArrayList<>();

    private String userName;
    private String userId;
    private String userProfile;
    private boolean isFollowing;
    private boolean isPrivate;
    private boolean isSelf = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        // readIntent must run first: initViews reads userName, and isSelf decides which layout is
        // built.
        readIntent();
        initViews();
    }

    private void initViews() {
        profileImage = findViewById(R.id.user_info_activity_tv_profile);
        nameText = findViewById(R.id.user_info_activity_tv_name);
        nameText.setText(userName);
        followContainer = findViewById(R.id.user_info_follow_container);
        followRefresh = findViewById(R.id.user_info_follow_refresh);
        followButton = findViewById(R.id.user_info_follow);

        View fansView = findViewById(R.id.user_info_activity_followers_container_view);
        TextView title_1 = fansView.findViewById(R.id.user_number_info_title);
        followersCount = fansView.findViewById(R.id.user_number_info_tv_count);
        View followersView = findViewById(R.id.user_info_activity_following_container_view);
        TextView title_2 = followersView.findViewById(R.id.user_number_info_title);
        followingCount = followersView.findViewById(R.id.user_number_info_tv_count);
        View postsView = findViewById(R.id.user_info_activity_post_container_view);
        TextView title_3 = postsView.findViewById(R.id.user_number_info_title);
        postCount = postsView.findViewById(R.id.user_number_info_tv_count);

        title_1.setText(R.string.user_info_followers);
        title_2.setText(R.string.user_info_following);
        title_3.setText(R.string.user_info_post);

        Toolbar toolbar = findViewById(R.id.user_info_activity_tb);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoDetailActivity.this.finish();
            }
        });

        viewPager = findViewById(R.id.user_info_activity_vp);
        tabLayout = findViewById(R.id.user_info_activity_tab_stl);
        mineLayout = findViewById(R.id.user_info_activity_mine_rl);
        postRecyclerView = findViewById(R.id.user_info_activity_rv);

        if (isSelf) {
            showSelfView();
        } else {
            setupViewPager();
        }

        // Both loads start right away. The feed request only follows after user info succeeds, so
        // isPrivate is set before loadFeed reads it.
        loadLikePostData();
        loadUserInfo();
    }

    /**
     * 加载LikesToMe数据
     */
    private void loadLikesToMe() {
        // Gathers one image URL per user that CalculateUtil reports for this user id. The list is
        // complete in one pass, which is why paging is turned off before either branch.
        List<UserBean> likeToMeData = CalculateUtil.getLikersByUserId(userId);

        List<String> items = new ArrayList<>();
        for (UserBean user : likeToMeData) {
            items.add(user.getImageVersions2Url());
        }
        likedPostRecyclerView.setHasMore(false);
        // An empty liker list shows the no-likes state instead of an empty grid.
        if (CollectionUtils.isEmpty(items)) {
            likedPostRecyclerView.showNoLikesStatus();
        } else {
            likedPostRecyclerView.setLikeDataItems(items);
        }
    }

    /**
     * 显示本人主页布局
     */
    private void showSelfView() {
        // The own-profile layout hides the pager and tabs and uses the layout's single post list
        // directly.
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        mineLayout.setVisibility(View.VISIBLE);
        postRecyclerView.setVisibility(View.VISIBLE);
        postRecyclerView.setUserInfo(userId, userName, userProfile);
    }

    /**
     * 显示他人主页布局
     */
    private void setupViewPager() {
        // The array length sets the page count, and its entries become the tab labels through
        // getPageTitle.
        tabTitles = new String[]{"Posts", "Likes to Me"};
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        mineLayout.setVisibility(View.GONE);
        postRecyclerView.setVisibility(View.GONE);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a fresh list view. Its position decides which activity field keeps
                // it: page 0 becomes the feed target and page 1 the likers list.
                UserPostRecyclerView postRecyclerView = new UserPostRecyclerView(UserInfoDetailActivity.this);
                postRecyclerView.setUserInfo(userId, userName, userProfile);
                if (position == 0) {
                    UserInfoDetailActivity.this.postRecyclerView = postRecyclerView;
                } else if (position == 1) {
                    UserInfoDetailActivity.this.likedPostRecyclerView = postRecyclerView;
                    // likedPostRecyclerView has to be assigned on the line above before this call,
                    // because loadLikesToMe writes into it.
                    UserInfoDetailActivity.this.loadLikesToMe();
                }
                container.addView(postRecyclerView);
                return postRecyclerView;
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        // Linking the tabs after the adapter is set lets the tab layout read the page count and
        // titles from it.
        tabLayout.setViewPager(viewPager);
    }

    private void readIntent() {
        Intent intent = this.getIntent();
        userName = intent.getStringExtra(EXTRA_USER_NAME);
        userProfile = intent.getStringExtra(EXTRA_USER_PROFILE);
        String enterTag = intent.getStringExtra(EXTRA_ENTER_TAG);
        BundleCreator.Builder params = BundleCreator.create();
        params.put(TrackerKeys.ENTER_TAG, enterTag);
        //进入个人主页数据打点
        Analytics.getInstance().sentEvent(TrackerEvents.PROFILE_ENTER, params);
        userId = intent.getStringExtra(EXTRA_USER_ID);
        //判断是否为本人
        if (!android.text.TextUtils.isEmpty(userId) && userId.equals(PrefStore.getUid())) {
            isSelf = true;
        }
    }

    private void loadLikePostData() {
        InsDataAnalyzeHelper.getInstance().loadPostLikes(new ResultCallback<List<PostLikeInfoBean>>() {
            @Override
            public void onResult(List<PostLikeInfoBean> data) {
                // Clearing first means a repeated callback replaces the liked posts rather than
                // appending duplicates.
                likePostData.clear();
                likePostData.addAll(data);
            }
        });
    }

    public void loadUserInfo() {
        // The cast in onSuccess assumes this request always answers with UserInfoResponseData; any
        // other type would throw ClassCastException.
        UserInfoWithIDRequest request = new UserInfoWithIDRequest(userId);
        request.execute(new InsRequestCallBack() {
            @Override
            public void onSuccess(int code, InsBaseResponseData responseData) {
                handleSuccess(code, (UserInfoResponseData) responseData);
            }

            public void handleSuccess(int code, UserInfoResponseData responseData) {
                Logger.info(TAG, "getUserInfo onSuccess ");
                UserInfoResponseData.UserBean userBean = responseData.getUser();
                if (userBean != null) {
                    // isPrivate is stored here because loadFeed decides between showing the grid
                    // and the private notice from it.
                    isPrivate = userBean.isIs_private();

                    // Only the follower count is shortened by formatCount, so 12345 shows as
                    // "12.3K". Following and post counts are shown as raw numbers.
                    followersCount.setText(formatCount(Long.valueOf(userBean.getFollower_count())));
                    followingCount.setText(userBean.getFollowing_count() + "");
                    postCount.setText(userBean.getMedia_count() + "");

                    ImageLoader.loadCached(TaltaLorApplication.getAppContext(),
                            R.drawable.image_circle_bg,
                            userBean.getProfile_pic_url(),
                            profileImage);
                    if (!isSelf) {
                        followContainer.setVisibility(View.VISIBLE);
                        // Long.parseLong needs a numeric userId and throws NumberFormatException
                        // otherwise. The follow state comes from local data, not from this
                        // response.
                        isFollowing = CalculateUtil.isFollowing(Long.parseLong(userId));
                        updateFollowButton(isFollowing);
                        followButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onFollowClick();
                            }
                        });
                    }
                    // The feed is requested only when a user object came back, so a response
                    // without one leaves the post list untouched.
                    loadFeed();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                Logger.info(TAG, "getUserInfo onFailure = " + errMsg);
            }
        });
    }

    private void loadFeed() {
        // The feed request is built from userId; the first and third arguments are fixed values.
        GetFeedRequest request = new GetFeedRequest(true, userId, "");
        request.execute(new InsRequestCallBack() {
            @Override
            public void onSuccess(int code, InsBaseResponseData responseData) {
                handleSuccess(code, (FeedResponseData) responseData);
            }

            public void handleSuccess(int code, FeedResponseData responseData) {
                if (responseData != null) {
                    List<FeedResponseData.ItemsBean> items = responseData.getItems();

                    List<String> itemUrls = new ArrayList<>();

                    int count = items.size();
                    for (int i = 0; i < count; i++) {
                        FeedResponseData.ItemsBean item = items.get(i);

                        // Stays empty when an item has no image versions.
                        // The item still adds an entry, so positions line up with the feed.
                        String currentImageUrl = "";

                        FeedResponseData.ItemsBean.ImageVersions2Bean image_versions2 = item.getImage_versions2();

                        if (image_versions2 != null) {
                            List<FeedResponseData.ItemsBean.ImageVersions2Bean.CandidatesBean> candidates = image_versions2.getCandidates();//获取清晰度列表
                            int size = candidates == null ? 0 : candidates.size();
                            if (size != 0) {
                                // The first candidate is the reference. Each later candidate
                                // shorter than it overwrites the URL, so the last such one wins.
                                // Heights [1080, 640, 320] give the 320 URL, and [1080, 320, 640]
                                // give the 640 URL. A first candidate with no shorter one keeps
                                // its own URL.
                                FeedResponseData.ItemsBean.ImageVersions2Bean.CandidatesBean originalCandidate = candidates.get(0);//获取第一个，赋值为原有的清晰度
                                currentImageUrl = originalCandidate.getUrl();
                                for (int j = 1; j < size; j++) {
                                    FeedResponseData.ItemsBean.ImageVersions2Bean.CandidatesBean tempCandidates = candidates.get(j);
                                    if (tempCandidates.getHeight() < originalCandidate.getHeight()) {//记录比第一个更小的
                                        currentImageUrl = tempCandidates.getUrl();
                                    }
                                }
                            }
                        }

                        itemUrls.add(currentImageUrl);
                    }

                    // When the user is private and is not the viewer, the private notice is shown
                    // in both branches, whatever the feed returned. Otherwise an empty URL list
                    // shows the empty state.
                    if (CollectionUtils.isEmpty(itemUrls)) {
                        if (isPrivate && !isSelf) {
                            postRecyclerView.showPrivateStatus();
                        } else {
                            postRecyclerView.showEmptyStatus();
                        }
                    } else {
                        if (isPrivate && !isSelf) {
                            postRecyclerView.showPrivateStatus();
                        } else {
                            // The raw response is handed over first, then the liked posts and the
                            // URL list, so the list gets the whole first page together with its
                            // image URLs.
                            postRecyclerView.setFirstPageFeedResponse(responseData);
                            postRecyclerView.setLikePostData(likePostData);
                            postRecyclerView.setPostDataItems(itemUrls);
                        }
                    }
                } else {
                    // A null response shows the wait toast and records a profile-enter event
                    // without the entry-tag parameters.
                    ToastUtil2.showText(getString(R.string.wait_tip));
                    //个人主页页面数据打点
                    Analytics.getInstance().sentEvent(TrackerEvents.PROFILE_ENTER);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Error code 400 is treated as a private profile; every other failure only shows
                // the wait toast.
                if (errCode == 400) {
                    postRecyclerView.showPrivateStatus();
                } else {
                    ToastUtil2.showText(getString(R.string.wait_tip));
                }
            }
        });
    }

    private void onFollowClick() {
        // The spinner being visible means a follow request is still running, so further taps are
        // ignored until it finishes and hides the spinner.
        if (followRefresh.getVisibility() == View.GONE) {
            showFollowLoading();
            BundleCreator.Builder params = BundleCreator.create();
            params.put(TrackerKeys.ENTER_TAG, "UserProfile");
            // The current isFollowing value picks the request: following sends a cancel, not
            // following sends a create. The matching analytics event is sent right after the
            // request starts, before its result is known.
            if (isFollowing) {
                cancelFollowing(userId);
                //取消关注个人主页数据打点
                Analytics.getInstance().sentEvent(TrackerEvents.PROFILE_UNFOLLOW, params);
            } else {
                createFollowing(userId);
                //关注个人主页数据打点
                Analytics.getInstance().sentEvent(TrackerEvents.PROFILE_FOLLOW, params);
            }
        }
    }

    /**
     * Both the label and the selected state come from the one flag, so the button's look always
     * matches isFollowing after each request ends.
     */
    private void updateFollowButton(boolean isFollowing) {
        followButton.setText(isFollowing ? "UnFollow" : "Follow");
        followButton.setSelected(isFollowing);
    }

    private void showFollowLoading() {
        followRefresh.setVisibility(View.VISIBLE);
        // The label is cleared so that only the spinning icon shows. updateFollowButton restores
        // it whether the request succeeds or fails.
        followButton.setText("");

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        followRefresh.setAnimation(animation);
    }

    private void hideFollowLoading() {
        // The animation must be cleared as well as the view hidden; the visibility check in
        // onFollowClick depends on GONE being set again.
        followRefresh.clearAnimation();
        followRefresh.setVisibility(View.GONE);
    }

    /**
     * Sends the signed-in uid, the target id and the device id. Only success sets isFollowing to
     * true and posts the event.
     */
    private void createFollowing(String userId) {
        FollowingCreateRequest request = new FollowingCreateRequest(
                PrefStore.getUid(),
                userId,
                PrefStore.getDeviceId()
        );
        request.execute(new InsRequestCallBack() {
            @Override
            public void onSuccess(int code, InsBaseResponseData responseData) {
                handleSuccess(code, (FollowingCreateResponseData) responseData);
            }

            public void handleSuccess(int code, FollowingCreateResponseData responseData) {
                hideFollowLoading();
                isFollowing = true;
                updateFollowButton(isFollowing);
                postFollowEvent();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Failure leaves isFollowing unchanged, so the button returns to its old label and
                // no event is posted.
                hideFollowLoading();
                updateFollowButton(isFollowing);
            }
        });
    }

    /**
     * Mirrors createFollowing: only success sets isFollowing to false and posts the event, and
     * failure brings back the previous label.
     */
    private void cancelFollowing(String userId) {
        FollowingCancelRequest request = new FollowingCancelRequest(
                PrefStore.getUid(),
                userId,
                PrefStore.getDeviceId()
        );
        request.execute(new InsRequestCallBack() {
            @Override
            public void onSuccess(int code, InsBaseResponseData responseData) {
                handleSuccess(code, (FollowingCancelResponseData) responseData);
            }

            public void handleSuccess(int code, FollowingCancelResponseData responseData) {
                hideFollowLoading();
                isFollowing = false;
                updateFollowButton(isFollowing);
                postFollowEvent();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                hideFollowLoading();
                updateFollowButton(isFollowing);
            }
        });
    }

    /**
     * Sent on the default EventBus with the target id and the state already updated by the caller,
     * so subscribers receive the state after the change.
     */
    public void postFollowEvent() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new AdEvents.FollowEvent(userId, isFollowing));
    }

    /**
     * Under 1000 the value is printed as is. Up to 99,999 it gets one decimal and K, so 1234 gives
     * "1.2K". Up to 999,999 it is truncated to whole thousands, so 250,000 gives "250K". Up to
     * 99,999,999 it gets one decimal and M, so 2,500,000 gives "2.5M". Up to 999,999,999 it is
     * whole millions, so 150,000,000 gives "150M". Larger values fall through to the plain digits.
     */
    public static String formatCount(Long sourceNum) {
        if (sourceNum < 1000) {
            return String.valueOf(sourceNum);
        } else if (sourceNum < 100000) {
            float thousands = sourceNum / 1000f;
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            return decimalFormat.format(thousands) + "K";
        } else if (sourceNum < 1000000) {
            int intThousands = (int) (sourceNum / 1000);
            return intThousands + "K";
        } else if (sourceNum < 100000000) {
            float millions = sourceNum / 1000000f;
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            return decimalFormat.format(millions) + "M";
        } else if (sourceNum < 1000000000) {
            int intMillions = (int) (sourceNum / 1000000);
            return intMillions + "M";
        }
        return String.valueOf(sourceNum);
    }
}
