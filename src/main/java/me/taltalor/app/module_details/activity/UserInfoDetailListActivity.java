/*
 * Shows one of several user lists picked by an integer type extra, and lets the viewer move
 * entries to a white list, unfollow users in batches and unlock rows by watching ads. loadData
 * maps the type to a title, a list read from ModeListStore and a detailCode, and decides showAd.
 * onCreate then builds the views and adapter from those fields, sets up ad gating in initAd, and
 * creates the MultiUnfollowManager. That manager's completion listener and the batch FollowEvent
 * handler both drive the progress panel. onResume runs loadData again; for type 2 this reloads the
 * white list asynchronously and pushes the filtered list into the adapter, and finish returns
 * whether the adapter saw a click.
 */
package me.taltalor.app.module_details.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.dt.libbase.base.app.handler.GlobalHandler;
import me.dt.libbase.base.app.structure.BaseActivity;
import me.dt.libbase.base.util.common.screem.ScreenUtils;
import me.dt.libbase.base.util.ui.widget.DrawableCreator;
import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.dt.libok.test.log.LLog;
import me.taltalor.app.AdEvents;
import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.event.LockSuccessEvent;
import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.dialog.NoticeDialog;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.baselib.util.CollectionUtils;
import me.taltalor.app.config.SceneConfig;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;
import me.taltalor.app.config.libbase.imp.tracker.google.aspect.annotation.LeaveShowAd;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.data.InsDataAnalyzeHelper;
import me.taltalor.app.data.mode.ModeListStore;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_commlib.view.GuidPayView;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;
import me.taltalor.app.module_database.greendao_ins_module.WhiteListItemBean;
import me.taltalor.app.module_details.ad.AdManager;
import me.taltalor.app.module_details.ad.AdTaskQueue;
import me.taltalor.app.module_details.ad.CalculateUtil;
import me.taltalor.app.module_details.ad.MultiUnfollowManager;
import me.taltalor.app.module_details.ad.UnfollowRecordUtil;
import me.taltalor.app.module_details.adapter.UserInfoListAdapter;
import me.taltalor.app.module_details.adapter.UserSelectInfoListAdapter;
import me.taltalor.app.module_details.view.SlideRemoveRecyclerView;
import me.taltalor.app.module_login.account.AccountManager;
import me.taltalor.app.module_subscribe.googlePay.GpActivity;

import com.elrania.adlibrary.config.InterstitialStrategyManager;
import com.elrania.adlibrary.config.WatchVideoStrategy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户详细列表页（关注者、粉丝、互相关注）
 *
 */
public class UserInfoDetailListActivity extends BaseActivity implements View.OnClickListener ,HostContext {
    private static final String TAG = "xxUserDlListActivity";

    /**
     * Implements HostContext by handing out this activity, so code holding only the HostContext
     * can still reach a Context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Key for the list type; startForResult also reuses the type value as the request code.
     */
    public static String typeExtraKey = "detail_type";
    public static String dataExtraKey = "detail_data";
    /**
     * Key under which finish reports adapter.isClicked() back to the caller.
     */
    public static String refreshExtraKey = "detail_refresh";

    private Toolbar toolbar;
    private SlideRemoveRecyclerView slideRecyclerView;
    private UserInfoListAdapter adapter;

    private String title;                             // actionbar 标题
    /**
     * Holds the list for whichever type loadData picked, not only followers; loadData, the
     * white-list callback and the swipe handler all replace or edit it in place.
     */
    private List<UserBean> fansList;                     // 关注者列表数据
    private ProgressDialog loadingDialog;

    private View emptyContainer;

    /**
     * The raw type extra; types 2 and 5 get the selectable adapter and custom title bar, and only
     * type 2 gets swipe-to-white-list and the white-list header.
     */
    private int listType;
    /**
     * Set by the unlock-record query: true when no user in the list is still locked.
     */
    private boolean adUnlocked;
    /**
     * True only when detailCode is a listed ad scene and the account is not subscribed; chooses
     * the video-ad path in initAd and is passed to the adapter.
     */
    private boolean showAd;
    private boolean fromPay; // 判断是否来自支付跳转

    private ImageView progressAnimView;
    private TextView progressText;
    private TextView titleText;
    private TextView unfollowSelectView;
    private View progressUnfollowView;
    private View selectAllView;
    private View unfollowBottomView;

    private GuidPayView guidPayView;
    private View titleContainer;
    private View backView;
    private TextView rightText;

    /**
     * Loaded from the database in loadWhiteListAsync and prepended to on each swipe, so the newest
     * entry sits at index 0; handed to WhiteListActivity from the header.
     */
    private List<WhiteListItemBean> whiteList = new ArrayList<>();

    private int selectCount = 0;

    /**
     * Entry count shown in the adapter header; reset from the loaded list size and incremented by
     * one per swipe.
     */
    private int whiteListCount;

    private int selectedIndex = -1;

    /**
     * Scene code used for ad checks, analytics scene names, unlock records and the adapter. Types
     * 1 to 6 and 13 use their own number; 7→29, 8→31, 9→32, 10→33, 11→27, 12→28; an unknown type
     * leaves the previous value, which is 0 on first load.
     */
    public int detailCode = 0;

    /**
     * The first type-2 open is routed to the white-list guide page and the flag is cleared at
     * once, so later calls open the list directly. Otherwise the type doubles as the request code,
     * letting the fragment tell results apart.
     */
    public static void startForResult(Fragment fragment, int type, boolean fromPay) {
        if (type == 2 && PrefStore.isWhiteListFirstUse()) {
            WhiteListGuidePageActivity.start(fragment.getActivity(), type, fromPay);
            PrefStore.setWhiteListFirstUse(false);
        } else {
            Intent intent = new Intent(fragment.getActivity(), UserInfoDetailListActivity.class);
            intent.putExtra("detail_pay", fromPay);
            intent.putExtra(typeExtraKey, type);
            fragment.startActivityForResult(intent, type);
        }
    }

    /**
     * Same extras as startForResult, but no result is requested and the first-use guide is
     * skipped.
     */
    public static void start(Context context, int type, boolean fromPay) {
        Intent intent = new Intent(context, UserInfoDetailListActivity.class);
        intent.putExtra("detail_pay", fromPay);
        intent.putExtra(UserInfoDetailListActivity.typeExtraKey, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_list_details);

        // loadData must run before initViews, because initViews reads title, listType, fansList,
        // showAd and detailCode.
        loadData();
        initViews();
        initAd();
        loadCachedScreenAd();

        BundleCreator.Builder builder = BundleCreator.create();
        builder.put(TrackerKeys.LIST_TITLE, title);
        Analytics.getInstance().sentEvent(TrackerEvents.DETAIL_LIST_OPEN, builder);

        // Created after the views exist; only click handlers, event handlers and confirmExit use
        // it. The listener switches the panel to its finished state only once isFinished reports
        // true.
        unfollowManager = new MultiUnfollowManager();
        unfollowManager.setCompletionListener(new AdTaskQueue.CompletionListener() {
            @Override
            public void onComplete() {
                if (unfollowManager.isFinished()) {
                    // All tasks are complete here
                    progressAnimView.clearAnimation();
                    progressText.setText(getString(R.string.unfollow_finished_notice_title));
                    progressAnimView.setImageResource(R.mipmap.icon_finished);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the list on every resume, so it also runs right after onCreate. For type 2 the
        // new list reaches the adapter through loadWhiteListAsync; for the other types only the
        // fields change here.
        loadData();
    }

    private MultiUnfollowManager unfollowManager;

    private void initViews() {
        toolbar = findViewById(R.id.details_list_tb);
        emptyContainer = findViewById(R.id.details_list_empty_container);
        toolbar.setTitle(title);

        slideRecyclerView = findViewById(R.id.details_list_rv);
        // Swipe actions stay closed for every type except 2, the only type with a white-list
        // handler.
        slideRecyclerView.setSlideSwitchClosed(listType != 2);
        DrawableCreator.ShapeBuilder builder = new DrawableCreator.ShapeBuilder("#FAFAFA");
        float dp8 = ScreenUtils.dp2px(TaltaLorApplication.getAppContext(), 16);
        float[] cornerRadii = new float[]{dp8, dp8, dp8, dp8};
        int dp2px = ScreenUtils.dp2px(TaltaLorApplication.getAppContext(), 1);
        builder.setShape(0).setCornerRadii(cornerRadii).setStroke(dp2px, "#ECECEC");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        slideRecyclerView.setLayoutManager(layoutManager);

        // The selectable adapter is used for types 2 and 5; its fourth argument is true only for
        // type 2, and selectMode follows the same rule.
        if (listType == 2 || listType == 5){
            adapter = new UserSelectInfoListAdapter(this, fansList,
                    title,listType == 2, showAd, detailCode +"");
            selectMode = listType == 2;
        }else {
            adapter = new UserInfoListAdapter(this, fansList,
                    title, false, showAd, detailCode +"");
        }

        if (listType == 2) {
            // The header row exists only in type 2 and opens the white-list screen with the
            // current in-memory whiteList.
            adapter.setHeaderClickListener(new UserInfoListAdapter.HeaderClickListener() {
                @Override
                public void onHeaderClick() {
                    WhiteListActivity.start(UserInfoDetailListActivity.this, whiteList);
                }
            });
        }

        // Stable ids keep row identity across the full-data notifications used after swipes and
        // reloads.
        adapter.setHasStableIds(true);
        slideRecyclerView.addOnScrollListener(scrollListener);
        slideRecyclerView.setAdapter(adapter);
        slideRecyclerView.setMoveToWhiteListClickListener(new SlideRemoveRecyclerView.MoveToWhiteListListener() {
            // Adapter positions count the header row at 0, so the fansList index is position - 1.
            // For example, swiping row 3 moves fansList[2]. The entry is saved to the database,
            // put first in whiteList and removed from fansList. The shortened list is written back
            // to ModeListStore so later loads no longer contain it.
            @Override
            public void onMoveToWhiteList(int position) {
                WhiteListItemBean whiteListItemBean = new WhiteListItemBean();
                whiteListItemBean.setFansInfoBean(fansList.get(position - 1));
                whiteListItemBean.setSaveTime(System.currentTimeMillis());
                InsDataAnalyzeHelper.getInstance().saveWhiteListItem(whiteListItemBean);
                whiteList.add(0, whiteListItemBean);
                fansList.remove(position - 1);
                // 删除已经加入白名单的列表信息
                ModeListStore.setNotFollowingBack(fansList);
                whiteListCount ++;
                adapter.setWhiteListNum(whiteListCount);
                adapter.notifyDataSetChanged();
            }
        });
        // Shown when there is no data at all; for type 2, loadWhiteListAsync later sets both the
        // empty view and the list visibility itself.
        if (CollectionUtils.isEmpty(fansList)) {
            emptyContainer.setVisibility(View.VISIBLE);
        }

        // Nothing scrolls before the user touches the list, so this delayed run performs the first
        // focus and image preload once layout has happened; onDestroy removes it if still pending.
        GlobalHandler.getInstance().postDelayed(scrollCheckTask, 200L);
        // Types 2 and 5 with data swap the toolbar for a custom title bar with select and unfollow
        // controls; its views are looked up only here, so code using them assumes this branch ran.
        if ((listType == 2 || listType == 5) && !CollectionUtils.isEmpty(fansList)){

            titleContainer = findViewById(R.id.detail_list_title_rl);
            backView = findViewById(R.id.back_iv);
            rightText = findViewById(R.id.right_tv);
            selectAllView = findViewById(R.id.select_all_btn);
            unfollowSelectView = findViewById(R.id.unfollow_select_btn);

            progressUnfollowView = findViewById(R.id.progress_unfollow_rl);
            progressAnimView = findViewById(R.id.progress_anim_iv);
            progressText = findViewById(R.id.progress_tv);
            unfollowBottomView = findViewById(R.id.unfollow_bottom_rv);


            titleText = findViewById(R.id.title_tv);
            titleText.setText(title);
            titleContainer.setVisibility(View.VISIBLE);
            unfollowBottomView.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);

            backView.setOnClickListener(this);
            rightText.setOnClickListener(this);
            unfollowSelectView.setOnClickListener(this);
            selectAllView.setOnClickListener(this);
            // Puts the adapter into the same state exitSelectMode sets, so the page opens in
            // non-selecting mode.
            adapter.onItemScrolled(2);
            adapter.setVisibilityListener(new UserInfoListAdapter.VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean visibility) {
                    // The adapter reports whether the unfollow action should be available, and the
                    // bottom button's clickability and style follow it.
                    setUnfollowEnabled(visibility);
                }
            });
        }else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 去掉已经添加到白名单中的用户关注信息
     */
    private void removeWhiteListed(List<UserBean> fansList, List<WhiteListItemBean> whiteList) {
        if (CollectionUtils.isEmpty(fansList) || CollectionUtils.isEmpty(whiteList)) {
            return;
        }
        for (WhiteListItemBean bean : whiteList) {
            if (bean == null || bean.getFansInfoBean() == null) {
                continue;
            }
            String whiteFansId = String.valueOf(bean.getFansInfoBean().getUserId());
            for (UserBean fansInfoBean : fansList) {
                if (fansInfoBean == null) {
                    continue;
                }
                String fansId = String.valueOf(fansInfoBean.getUserId());
                if (android.text.TextUtils.isEmpty(fansId)) {
                    continue;
                }
                if (fansId.equals(whiteFansId)) {
                    fansList.remove(fansInfoBean);
                    break;
                }
            }
        }
    }

    /**
     * Runs on GlobalHandler, not on the view, which is why onDestroy removes it explicitly.
     */
    private Runnable scrollCheckTask = new Runnable() {
        @Override
        public void run() {
            updateVisibleItems(slideRecyclerView);
        }
    };

    /**
     * Computes the first and last visible rows and hands them to the adapter for focus tracking
     * and image preloading.
     */
    private void updateVisibleItems(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager layout = (LinearLayoutManager) layoutManager;
            int last;
            // first holds the visible span, not the first index. With rows 4 to 9 visible, last =
            // 9 and first = 9 - 4 = 5, so last - first gives back 4, the first visible row.
            int first = (last = layout.findLastVisibleItemPosition()) - layout.findFirstVisibleItemPosition();
            Logger.debug(TAG, "onScrollStateChanged: first: " + (last-first) + "----last: " + last);
            adapter.setFocusedPosition(slideRecyclerView.getCurrentPosition());
            adapter.preloadImages(last - first, last);
        }
    }

    /**
     * True only for type 2; onEvent then shifts list indexes by one to skip the header row.
     */
    private boolean selectMode = false;

    private void loadWhiteListAsync() {
        // The callback reads the fansList field when it runs, not when it is registered; loadData
        // assigns fansList before this call.
        InsDataAnalyzeHelper.getInstance().loadWhiteList(new ResultCallback<List<WhiteListItemBean>>() {
            @Override
            public void onResult(List<WhiteListItemBean> resultData) {
                whiteList.clear();
                whiteList.addAll(resultData);
                whiteListCount = CollectionUtils.isEmpty(resultData) ? 0 : resultData.size();
                removeWhiteListed(fansList, whiteList);
                // The empty view appears only when both the list and the white list are empty, so
                // the header that leads to the white list stays reachable while it has entries.
                if (CollectionUtils.isEmpty(fansList) && whiteListCount == 0) {
                    emptyContainer.setVisibility(View.VISIBLE);
                    slideRecyclerView.setVisibility(View.GONE);
                } else {
                    emptyContainer.setVisibility(View.GONE);
                    slideRecyclerView.setVisibility(View.VISIBLE);
                }
                adapter.setWhiteListNum(whiteListCount);
                adapter.setItems(fansList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadData() {
        // Type 0 or any value outside 1 to 13 falls to the default branch and leaves title,
        // fansList and detailCode as they were.
        int type = getIntent().getIntExtra(typeExtraKey, 0);
        fromPay = getIntent().getBooleanExtra("detail_pay", false);
        listType = type;
        switch (listType) {
            case 1:
                title = getString(R.string.title_secret_admires);
                fansList = ModeListStore.getSecretAdmirers();
                if (!CollectionUtils.isEmpty(fansList)) {
                    // markFollowings runs only on non-empty lists and only for the types that call
                    // it here: 1, 3 to 6, 10, 11 and 13.
                    CalculateUtil.markFollowings(fansList);
                }
                detailCode = 1;
                break;
            case 2:
                title = getString(R.string.title_not_following_me_back);
                fansList = ModeListStore.getNotFollowingBack();
                loadWhiteListAsync();
                detailCode = 2;
                break;
            case 3:
                title = getString(R.string.title_user_block);
                fansList = ModeListStore.getBlockedUsers();
                if (!CollectionUtils.isEmpty(fansList)) {
                    CalculateUtil.markFollowings(fansList);
                }
                detailCode = 3;
                break;
            case 4:
                title = getString(R.string.title_me_not_following);
                fansList = ModeListStore.getNotFollowedByMe();
                if (!CollectionUtils.isEmpty(fansList)) {
                    CalculateUtil.markFollowings(fansList);
                }
                detailCode = 4;
                break;
            // Types 5 and 6 load the same list under the same title and differ only in detailCode.
            case 5:
                title = getString(R.string.title_lost_followers);
                fansList = ModeListStore.getLostFollowers();
                if (!CollectionUtils.isEmpty(fansList)) {
                    CalculateUtil.markFollowings(fansList);
                }
                detailCode = 5;
                break;
            case 6:
                title = getString(R.string.title_lost_followers);
                fansList = ModeListStore.getLostFollowers();
                if (!CollectionUtils.isEmpty(fansList)) {
                    CalculateUtil.markFollowings(fansList);
                }
                detailCode = 6;
                break;
            case 7:
                title = getString(R.string.title_no_like_comment);
                fansList = ModeListStore.getNoLikeComment();
                detailCode = 29;
                break;
            case 8:
                title = getString(R.string.title_ike_me_but_me_no_follow);
                fansList = ModeListStore.getLikeMeNotFollowed();
                detailCode = 31;
                break;
            case 9:
                title = getString(R.string.title_new_followings);
                fansList = ModeListStore.getNewFollowings();
                detailCode = 32;
                break;
            case 10:
                title = getString(R.string.title_new_followers);
                fansList = ModeListStore.getNewFollowers();
                if (!CollectionUtils.isEmpty(fansList)) {
                    CalculateUtil.markFollowings(fansList);
                }
                detailCode = 33;
                break;
            case 11:
                title = getString(R.string.title_who_unfollowed_me);
                fansList = ModeListStore.getLostFollowers();
                if (!CollectionUtils.isEmpty(fansList)) {
                    CalculateUtil.markFollowings(fansList);
                }
                detailCode = 27;
                break;
            case 12:
                title = getString(R.string.title_who_blocked_me);
                fansList = ModeListStore.getBlockedUsers();
                detailCode = 28;
                break;
            case 13:
                title = getString(R.string.title_profile_view);
                fansList = ModeListStore.getProfileViewers();
                if (!CollectionUtils.isEmpty(fansList)) {
                    CalculateUtil.markFollowings(fansList);
                }
                detailCode = 13;
                break;
            default:
                break;
        }

        // Re-evaluated on every load, so subscribing between resumes turns the ad flag off for
        // later uses.
        showAd = SceneConfig.sceneTypeIds.contains(detailCode) &&
                !AccountManager.getInstance().isSubscribed();
    }
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 0 is RecyclerView.SCROLL_STATE_IDLE: preloading runs only once scrolling stops, not
            // during a fling.
            if (newState != 0) {
                return;
            }
            updateVisibleItems(recyclerView);
        }
    };

    /**
     * Chooses between three outcomes. Subscribers see no ad panels; otherwise either the ad branch
     * runs and returns early, or the no-data panel is shown. The rest of the ad setup depends on
     * showAd and detailCode from loadData.
     */
    private void initAd() {
        Logger.debug(TAG, "initAd");

        if(AccountManager.getInstance().isSubscribed()) {
            findViewById(R.id.watch_no_view).setVisibility(View.GONE);
            findViewById(R.id.watch_unlock_view).setVisibility(View.GONE);
            return;
        }

        // && binds tighter than ||, so the ad branch runs when the list is non-empty and the ad
        // count check passes, or when the scene is not a listed ad scene at all. The second case
        // always reaches the screen-ad path, since showAd is false there.
        if(!CollectionUtils.isEmpty(fansList) && AdManager.getInstance().checkAdNumberNotUi(String.valueOf(detailCode))
            || !SceneConfig.sceneTypeIds.contains(detailCode)) {
            if (showAd) { // show video ad
                Logger.debug(TAG, "video ad play");
                List<String> allUserIds = new ArrayList<>();
                if(fansList != null) {
                    for(UserBean item : fansList) {
                        allUserIds.add(String.valueOf(item.getUserId()));
                    }
                }

                // The query returns the ids that are still locked for this scene; an empty result
                // means everything is unlocked. Locked users are recorded by their index in
                // fansList, where indexOf yields the first matching position.
                UnfollowRecordUtil.queryRecords(String.valueOf(detailCode), allUserIds, new ResultCallback<List<String>>() {
                    @Override
                    public void onResult(List<String> resultData) {
                        Logger.debug(TAG, "checkAllRecord " + resultData);
                        if(resultData.size() == 0) { // all unlock
                            adUnlocked = true;
                            findViewById(R.id.watch_unlock_view).setVisibility(View.GONE);
                            adapter.notifyItemRangeChanged(0, fansList.size());
                        } else {
                            adUnlocked = false;
                            // find all locked indexes
                            for (UserBean item : fansList) {
                                if (resultData.contains(String.valueOf(item.getUserId()))) {
                                    lockedIndexes.add(fansList.indexOf(item));
                                }
                            }
                        }
                    }
                });

                AdManager.getInstance().showVideoAd(new AdManager.AdCallback() {
                    @Override
                    public void onAdShowing() {
                        Logger.debug(TAG, "onAdShowing");
                        // Closes the loading dialog that the watch button opens when no cached
                        // video is ready.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void onAdComplete() {
                        Logger.debug(TAG, "onAdComplete");
                        if(fansList == null) return;
                        // when video ad is complete, unlock an item at random
                        int availCount = lockedIndexes.size();
                        if (availCount <= 0) return;
                        Random random = new Random();
                        int index = random.nextInt(availCount);
                        int unlockIndex = lockedIndexes.get(index);
                        lockedIndexes.remove(index);
                        Logger.debug(TAG, "random lock " + index + "item data");
                        UnfollowRecordUtil.saveRecord(String.valueOf(fansList.get(unlockIndex).getUserId()), String.valueOf(detailCode));
                        adapter.setUnlockedPosition(unlockIndex);
                        adapter.notifyItemChanged(unlockIndex);
                        slideRecyclerView.smoothScrollToPosition(unlockIndex);
                        if (lockedIndexes.size() == 0) {
                            findViewById(R.id.watch_unlock_view).setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onAdClosed() {}
                    @Override
                    public void onAdAllFailed() {
                    }
                });

                findViewById(R.id.watch_video_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The watch button does anything only when the ad count check passes. A
                        // cached video plays at once; otherwise loading starts behind a dialog
                        // that onAdShowing, or the five-second timeout, dismisses.
                        if (AdManager.getInstance().checkAdNumber(UserInfoDetailListActivity.this, "tag_from_user_insight")) {
                            BundleCreator.Builder builder = BundleCreator.create();
                            builder.put(TrackerKeys.SCENE_NAME, SceneConfig.getSceneName(detailCode));
                            Analytics.getInstance().sentEvent(TrackerEvents.WATCH_VIDEO_CLICK, builder);

                            if(WatchVideoStrategy.getInstance().hasAvailableVideo()) {
                                Logger.debug(TAG, "play cached video ad");
                                WatchVideoStrategy.getInstance().playCachedVideo(0);
                            } else {
                                WatchVideoStrategy.getInstance().loadAndPlay(UserInfoDetailListActivity.this);
                                showLoadingDialog();
                            }
                        }
                    }
                });

                findViewById(R.id.unlock_pro_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BundleCreator.Builder builder = BundleCreator.create();
                        builder.put(TrackerKeys.SCENE_NAME, SceneConfig.getSceneName(detailCode));
                        Analytics.getInstance().sentEvent(TrackerEvents.UNLOCK_PRO_CLICK, builder);
                        GpActivity.start(UserInfoDetailListActivity.this, "tag_from_user_insight");
                    }

                });

                // PrefStore keeps this flag, so the pay page opens automatically only on the first
                // visit to an ad-gated list, not on each one.
                if (!PrefStore.isGpAdOut()) {
                    GpActivity.start(this, "tag_ad_page");
                    PrefStore.setGpAdOut(true);
                }

            } else { // show screen ad
                // The interstitial is used only for secondary scenes that are enabled, and only
                // without access. A ready ad gets its callbacks set up, and otherwise one is
                // loaded and played; in both cases the unlock panel is hidden.
                if(SceneConfig.secondarySceneIds.contains(detailCode) && !AccountManager.getInstance().hasAccess()
                        && SceneConfig.isSceneEnabled(String.valueOf(detailCode))) {
                    Logger.debug(TAG, "screen ad play");
                    findViewById(R.id.watch_unlock_view).setVisibility(View.GONE);
                    AdManager.getInstance().showScreenAd(String.valueOf(detailCode));
                    if(InterstitialStrategyManager.getInstance().isAdReady()) {
                        Logger.debug(TAG, "screen ad playCacheAd");
                        AdManager.initScreenAdCallbacks();
                    } else {
                        Logger.debug(TAG, "screen ad loadAndPlay");
                        InterstitialStrategyManager.getInstance().loadAndPlay(0);
                    }
                } else {
                    findViewById(R.id.watch_unlock_view).setVisibility(View.GONE);
                }
            }
            return;
        }

        // Reached for a listed ad scene when the list is empty or the ad count check fails: the
        // upgrade panel replaces the unlock panel.
        findViewById(R.id.watch_no_view).setVisibility(View.VISIBLE);
        findViewById(R.id.watch_unlock_view).setVisibility(View.GONE);
        findViewById(R.id.unlock_pro_no_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GpActivity.start(UserInfoDetailListActivity.this, "tag_from_user_insight");
            }
        });

        if (!PrefStore.isGpAdOut()) {
            GpActivity.start(this, "tag_ad_page");
            PrefStore.setGpAdOut(true);
            return;
        }
        Logger.debug(TAG, "initAd no data");
    }

    /**
     * Each call creates a new dialog and stores it in the field. The delayed check reads the field
     * when it runs, so it dismisses the latest dialog after five seconds if the ad has not shown
     * yet.
     */
    private void showLoadingDialog() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Please wait while loading...");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
        loadingDialog.show();

        // hide loading dialog when it has loaded for 5 seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, 5 * 1000);
    }

    /**
     * fansList indexes still locked for this scene; filled by the record query and drained one at
     * a time by onAdComplete.
     */
    private List<Integer> lockedIndexes = new ArrayList<>();

    @Override
    protected boolean applyEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdEvents.FollowEvent event) {
        LLog.i(TAG, "unfollow statue" + event.toString());
        // data changed.
        String uNo = event.getUserId();
        boolean aoo = event.isFollow();
        int pos = -1;
        for (int i = 0; i < fansList.size(); i++) {
            UserBean fansInfoBean = fansList.get(i);
            if (fansInfoBean.getUserId().equals(Long.valueOf(uNo))) {
                fansInfoBean.setMeFollow(aoo);
                pos = i;
                break;
            }
        }
        // no data found.
        if (pos == -1) {
            return;
        }
        // sync with ui.
        if (selectMode) {
            adapter.notifyItemChanged(1 + pos);
        } else {
            adapter.notifyItemChanged(pos);
        }

        if(event.isBatch()) {
            updateUnfollowProgress();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockSucess(LockSuccessEvent event) {
        Logger.debug(TAG, "xxUserDlListActivity onLockSucess");
        if (guidPayView != null) {
            guidPayView.setVisibility(View.GONE);
        }
        slideRecyclerView.setIntercept(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubStatus(me.taltalor.app.event.SubStatusEvent event) {
        if(event.isSubscribed()) {
            findViewById(R.id.watch_unlock_view).setVisibility(View.GONE);
            findViewById(R.id.watch_no_view).setVisibility(View.GONE);

            adapter.setBlurEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_iv) {
            confirmExit();
        } else if (id == R.id.right_tv) {
            // The adapter's header count tells the current mode: 2 enters select mode and 1 leaves
            // it, so the same button toggles between the two.
            if (adapter.getHeaderCount() == 2) {
                enterSelectMode();
            } else if(adapter.getHeaderCount() == 1){
                exitSelectMode(true);
            }
        } else if (id == R.id.select_all_btn) {
            // hasHeader picks which of the two onLoadStateChanged calls runs, and the unfollow
            // button is then enabled only if something is selected.
            if (adapter.hasHeader()) {
                adapter.onLoadStateChanged(false);
            } else {
                adapter.onLoadStateChanged(true);
            }
            setUnfollowEnabled(!CollectionUtils.isEmpty(adapter.getSelectedItems()));
        } else if (id == R.id.unfollow_select_btn) {
            // Does nothing with no selection; otherwise the dialog shows the selected count, and
            // confirming runs the batch only with access, else opens the pay page.
            if (CollectionUtils.isEmpty(adapter.getSelectedItems()))
                return;
            NoticeDialog dialog = new NoticeDialog(UserInfoDetailListActivity.this);
            dialog.setTitleContent(getString(R.string.unfollow_dialog_title), getString(R.string.unfollow_dialog_content, adapter.getSelectedItems().size()));
            dialog.setButtonTexts(getString(R.string.user_info_list_cancel), getString(R.string.unfollow_dialog_sure));
            dialog.setNoticeListener(new NoticeDialog.NoticeListener() {
                @Override
                public void onYesClick(View v) {
                    dialog.dismiss();
                    if(AccountManager.getInstance().hasAccess()) {
                        List<UserBean> items = adapter.getSelectedItems();
                        // The returned task map is handed to the adapter so each row can show its
                        // own task status. The progress view then appears and the list leaves
                        // select mode.
                        // What an earlier batch left is cleared first, so this batch runs on.
                        unfollowManager.reset();
                        Map<UserBean, AdTaskQueue.Task> itemStatusMap = unfollowManager.startUnfollow(items);
                        // set task status to adapter
                        adapter.setItemStatusMap(itemStatusMap);
                        // update the progress
                        updateUnfollowProgress();
                        // switch to non-selectable page
                        exitSelectMode(true);
                    } else {
                        GpActivity.start(UserInfoDetailListActivity.this, "tag_from_user_user_list_unfollow");
                    }
                }

                @Override
                public void onNoClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * The panel is made visible on first use and the text shows finished over total, such as 3 of
     * 10. The rotation starts only when no animation is running, so repeated events do not restart
     * it. Once the manager is finished, the spinner is replaced by the finished icon and message.
     */
    private void updateUnfollowProgress() {
        if (progressUnfollowView.getVisibility() == View.GONE) {
            progressUnfollowView.setVisibility(View.VISIBLE);
        }
        String text = getString(R.string.unfollow_progress_text, unfollowManager.getFinishedCount(), unfollowManager.getTotalCount());
        progressText.setText(text);
        Animation animation = progressAnimView.getAnimation();
        if (animation == null || animation.hasEnded()) {
            progressAnimView.setImageResource(R.mipmap.icon_progress_refresh);
            Animation progressAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim_progress);
            progressAnimView.setAnimation(progressAnim);
        }
        if (unfollowManager.isFinished()) {
            progressAnimView.clearAnimation();
            progressText.setText(getString(R.string.unfollow_finished_notice_title));
            progressAnimView.setImageResource(R.mipmap.icon_finished);
        }
    }

    /**
     * The cancel label, the hidden progress panel and the bottom unfollow bar all mark select
     * mode; exitSelectMode reverses each of these.
     */
    private void enterSelectMode() {
        adapter.onItemScrolled(1);
        rightText.setText(R.string.user_info_list_cancel);
        progressUnfollowView.setVisibility(View.GONE);
        unfollowBottomView.setVisibility(View.VISIBLE);
    }

    /**
     * With onlyHeader true, the adapter also gets onLoadStateChanged(false); the unfollow button
     * is reset to its disabled colour and typeface.
     */
    private void exitSelectMode(boolean onlyHeader) {
        adapter.onItemScrolled(2);
        if (onlyHeader)
            adapter.onLoadStateChanged(false);
        rightText.setText(R.string.user_info_list_select);
        unfollowSelectView.setTextColor(getResources().getColor(R.color.text_color_gray_b));
        unfollowSelectView.setTypeface(Typeface.DEFAULT);
        unfollowBottomView.setVisibility(View.GONE);
    }

    /**
     * Clickability, colour and weight change together, so the button's look always matches whether
     * it responds.
     */
    private void setUnfollowEnabled(boolean isEnabled) {
        if (isEnabled) {
            unfollowSelectView.setClickable(true);
            unfollowSelectView.setTextColor(getResources().getColor(R.color.bottom_bar_text_select));
            unfollowSelectView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            unfollowSelectView.setClickable(false);
            unfollowSelectView.setTextColor(getResources().getColor(R.color.text_color_gray_b));
            unfollowSelectView.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    @LeaveShowAd(from = "tag_from_user_user_list_unfollow")
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra(refreshExtraKey, adapter.isClicked());
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void handleBackAction() {
        confirmExit();
    }

    /**
     * While a batch unfollow is running, leaving asks first, and confirming cancels all tasks
     * before closing; otherwise the activity closes at once.
     */
    private void confirmExit() {
        if (unfollowManager.isRunning()) {
            NoticeDialog dialog = new NoticeDialog(UserInfoDetailListActivity.this);
            dialog.setTitleContent(getString(R.string.unfollow_dialog_title), getString(R.string.unfollow_sure_quit));
            dialog.setButtonTexts(getString(R.string.unfollow_sure_quit_left), getString(R.string.unfollow_sure_quit_Right));
            dialog.setNoticeListener(new NoticeDialog.NoticeListener() {
                @Override
                public void onYesClick(View v) {
                    dialog.dismiss();
                    unfollowManager.cancelAll();
                    finish();
                }

                @Override
                public void onNoClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * Preloads an interstitial only for users without access and without the remove-ad permission,
     * so a later screen-ad request can find one ready.
     */
    private void loadCachedScreenAd() {
        if (!AccountManager.getInstance().hasAccess() && !PrefStore.hasRemoveAdPermission()) {
            Logger.debug(TAG, "loadCachedScrrenAd start");
            InterstitialStrategyManager.getInstance().loadAds(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy unRegisterVideoInterstitialStategyListener");
        GlobalHandler.getInstance().removeCallbacks(scrollCheckTask);
        WatchVideoStrategy.getInstance().clearListener();
        InterstitialStrategyManager.getInstance().clearCallback();
    }

    @Override
    public boolean isAlive() {
        return !isFinishing() && !isDestroyed() ;
    }

}
