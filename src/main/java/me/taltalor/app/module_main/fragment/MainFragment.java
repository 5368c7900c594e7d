/*
 * Builds the main dashboard: a profile header, a horizontal strip filled by loopContainer, and six
 * count cards inside a pull-to-refresh frame. On view creation it binds the views, runs every
 * loader through InsDataAnalyzeHelper callbacks, and queues an automatic refresh. Most card
 * loaders write a count and an increment into their card, hide its spinner and store the result
 * list in ModeListStore. A pull calls refreshData, which shows the card spinners and posts two
 * timeout runnables on the shared GlobalHandler. The allowPullToRefresh flag is shared between the
 * horizontal scroller's touch listener and the refresh handler, and subscription state hides the
 * lock icons on resume and on SubStatusEvent.
 */
package me.taltalor.app.module_main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import me.dt.libbase.base.app.handler.GlobalHandler;
import me.dt.libbase.base.app.structure.BaseFragment;
import me.dt.libbase.base.util.common.net.NetworkUtils;
import me.dt.libbase.base.view.recyclerview.adapter.EasySingleRvAdapter;
import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.taltalor.app.event.SubStatusEvent;
import me.taltalor.app.baselib.callback.AnalyzeCallback;
import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.baselib.util.DensityUtil;
import me.taltalor.app.baselib.util.ImageLoader;
import me.taltalor.app.baselib.util.ToastUtil2;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;
import me.taltalor.app.data.InsDataAnalyzeHelper;
import me.taltalor.app.data.mode.MainLoopModel;
import me.taltalor.app.data.mode.MainVerticalUiModel;
import me.taltalor.app.data.mode.ModeListStore;
import me.taltalor.app.data.userinfo.UserInfoStore;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_database.greendao_ins_module.InsUserInfoBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;
import me.taltalor.app.module_details.activity.DeleteAdmireOrCommentActivity;
import me.taltalor.app.module_details.activity.UserInfoDetailListActivity;
import me.taltalor.app.module_login.account.AccountManager;
import me.taltalor.app.module_main.activity.MainPageActivity;
import me.taltalor.app.module_main.view.MainLinearLayoutView;
import me.taltalor.app.module_main.view.MainModelView;
import me.taltalor.app.module_main.view.MainRefreshHeader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseFragment {
    /**
     * 长宽比
     */
    private static double aspectRatio = 1.75;
    private RelativeLayout visitorLayout;
    private ImageView profileImage;
    private TextView userNameText;
    private MainLinearLayoutView loopContainer;
    private MainModelView blockMeView;
    private MainModelView deleteView;
    private MainModelView lostFansView;
    private MainModelView noFollowMeView;
    private MainModelView meNoFollowView;
    private MainModelView secretlyLikeView;
    private PtrFrameLayout ptrLayout;

    private TextView profileTipText;
    private View lockFlagProfileView;

    private View unlockFlagSecretlyLikeView;
    private View unlockFlagBlockingMeView;

    /**
     * Starts true so a pull works before any touch reaches the horizontal scroller; only
     * touchListener writes it and only checkCanDoRefresh reads it.
     */
    private boolean allowPullToRefresh = true;

    EasySingleRvAdapter<MainLoopModel> listAdapter = null;
    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        return fragment;
    }

    @Override
    protected boolean applyEventBus() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first: startAutoRefresh and every loader callback use the view fields
        // it assigns, and calling them earlier would dereference null views.
        bindViews(view);
        startAutoRefresh();
    }

    /**
     * 加载所有数据
     */
    public void loadAllData() {
        // Every loader is started with refresh=true and each card is updated from its own
        // callback. clearData sits between loadSecretlyLikeData and loadBlockMeData, so
        // syncFollowingsFromDb is requested after six loaders and before the block-me load.
        bindUserInfo();
        loadLoopData(true);
        loadNoFollowMeData(true);
        loadMeNoFollowData(true);
        loadLostFansData(true);
        loadDeleteData(true);
        loadSecretlyLikeData(true);
        clearData();
        loadBlockMeData(true);
    }

    private void bindViews(View view) {
       // Declared final because the anonymous PtrHandler below reads it in checkCanDoRefresh.
       final ScrollView scrollView = (ScrollView) view.findViewById(R.id.fragment_main_scroll);
        ptrLayout = (PtrFrameLayout) view.findViewById(R.id.fragment_main_ptr);
        HorizontalScrollView nsv = (HorizontalScrollView) view.findViewById(R.id.fragment_main_loop_scrollview);
        nsv.setOnTouchListener(touchListener);
        MainRefreshHeader header = new MainRefreshHeader(getActivity());
        // The header is both the drawn header view and a registered UI handler, so it is shown
        // above the content and also receives the frame's pull and refresh callbacks.
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the vertical scroll view cannot scroll further
                // up and no finger is down on the loop scroller; if the page is scrolled 40 px
                // down, the drag scrolls the content instead.
                return !scrollView.canScrollVertically(-1) && allowPullToRefresh;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Logger.debug("xxMainFragment", "onRefreshBegin");
                // In this file, refreshComplete is called only by the 10 s timeout runnable and by
                // loadLoopData when it is passed false, not by the loaders that loadAllData
                // starts.
                refreshData();
            }
        });

        visitorLayout = (RelativeLayout) view.findViewById(R.id.fragment_main_visitor_rl);
        profileImage = (ImageView) view.findViewById(R.id.fragment_main_iv_profile);
        userNameText = (TextView) view.findViewById(R.id.fragment_main_name);

        loopContainer = (MainLinearLayoutView) view.findViewById(R.id.fragment_main_loop_container);
        // Gives the strip a null list until loadLoopData's callback supplies one.
        loopContainer.setData(null);
        RelativeLayout layoutContainer = (RelativeLayout) view.findViewById(R.id.main_model_container);
        // Sizes and titles the cards before the card fields are looked up; see layoutModelViews
        // for how each title is picked.
        layoutModelViews(layoutContainer);
        blockMeView = (MainModelView) view.findViewById(R.id.main_block_me);
        deleteView = (MainModelView) view.findViewById(R.id.main_delete);
        lostFansView = (MainModelView) view.findViewById(R.id.main_lost_fans);
        noFollowMeView = (MainModelView) view.findViewById(R.id.main_no_follow_me);
        meNoFollowView = (MainModelView) view.findViewById(R.id.main_me_no_follow);
        secretlyLikeView = (MainModelView) view.findViewById(R.id.main_secretly_like);
        // Needs all six card fields and visitorLayout, which are assigned above. profileTipText is
        // assigned after this call, but it is read only when the visitor layout is clicked.
        setClickListeners();

        profileTipText = (TextView) view.findViewById(R.id.fragment_main_profile_tv);
        lockFlagProfileView = view.findViewById(R.id.lock_flag_profile_iv);
        unlockFlagSecretlyLikeView = view.findViewById(R.id.unlock_flag_secretly_like_iv);
        unlockFlagBlockingMeView = view.findViewById(R.id.unlock_flag_user_blocking_me_iv);

    }

    // 各 onClick 的执行由 ViewClickTrackAspect 织入点击统计
    private void setClickListeners() {
        blockMeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BundleCreator.Builder bundle = BundleCreator.create();
                bundle.put(TrackerKeys.SOURCE, "overview");
                Analytics.getInstance().sentEvent(TrackerEvents.MAIN_BLOCK_ME_CLICK, bundle);
                // Each card first sends its click event with SOURCE "overview", then opens the
                // list screen with its own request code: 1 secretly like, 2 no follow me, 3 block
                // me, 4 me no follow, 5 lost fans, 13 visitor. onActivityResult ignores these
                // codes.
                UserInfoDetailListActivity.startForResult(MainFragment.this, 3, true);
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BundleCreator.Builder bundle = BundleCreator.create();
                bundle.put(TrackerKeys.SOURCE, "overview");
                Analytics.getInstance().sentEvent(TrackerEvents.MAIN_DELETE_CLICK, bundle);
                // This card is started without a result, so returning from it never reaches
                // onActivityResult and never queues a refresh.
                DeleteAdmireOrCommentActivity.start(getActivity(), getString(R.string.title_delete_admire_comment));
            }
        });
        lostFansView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BundleCreator.Builder bundle = BundleCreator.create();
                bundle.put(TrackerKeys.SOURCE, "overview");
                Analytics.getInstance().sentEvent(TrackerEvents.MAIN_LOST_FANS_CLICK, bundle);
                UserInfoDetailListActivity.startForResult(MainFragment.this, 5, false);
            }
        });
        meNoFollowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BundleCreator.Builder bundle = BundleCreator.create();
                bundle.put(TrackerKeys.SOURCE, "overview");
                Analytics.getInstance().sentEvent(TrackerEvents.MAIN_ME_NO_FOLLOW_CLICK, bundle);
                UserInfoDetailListActivity.startForResult(MainFragment.this, 4, false);
            }
        });
        noFollowMeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BundleCreator.Builder bundle = BundleCreator.create();
                bundle.put(TrackerKeys.SOURCE, "overview");
                Analytics.getInstance().sentEvent(TrackerEvents.MAIN_NO_FOLLOW_ME_CLICK, bundle);
                UserInfoDetailListActivity.startForResult(MainFragment.this, 2, false);
            }
        });
        secretlyLikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BundleCreator.Builder bundle = BundleCreator.create();
                bundle.put(TrackerKeys.SOURCE, "overview");
                Analytics.getInstance().sentEvent(TrackerEvents.MAIN_SECRETLY_LIKE_CLICK, bundle);
                UserInfoDetailListActivity.startForResult(MainFragment.this, 1, true);
            }
        });
        visitorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BundleCreator.Builder bundle = BundleCreator.create();
                bundle.put(TrackerKeys.SOURCE, "overview");
                Analytics.getInstance().sentEvent(TrackerEvents.MAIN_VISITOR_CLICK, bundle);
                // Hides the "+N" badge that loadProfileCount may have shown before the list screen
                // opens.
                profileTipText.setVisibility(View.GONE);
                UserInfoDetailListActivity.startForResult(MainFragment.this, 13, true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on every resume, so a subscription made on another screen hides the icons
        // when the user returns.
        initLockFlag();
    }

    private void initLockFlag() {
        Logger.debug("xxMainFragment", "initLockFlag");
        // Only the subscribed case is handled. The icons are never made visible again here, so an
        // unsubscribed user sees whatever the layout or an earlier call left.
        if (AccountManager.getInstance().isSubscribed()) {
            //订阅用户，隐藏所有的lock flag
            lockFlagProfileView.setVisibility(View.GONE);
            unlockFlagSecretlyLikeView.setVisibility(View.GONE);
            unlockFlagBlockingMeView.setVisibility(View.GONE);
        }
    }

    /**
     * While a finger is on the horizontal loop scroller, pull-to-refresh is blocked so a sideways
     * swipe cannot start a refresh. ACTION_UP or ACTION_CANCEL turns it back on.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getAction keeps the pointer index bits, so secondary-pointer events such as
            // ACTION_POINTER_DOWN match no branch and leave the flag unchanged.
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {       // 按下设上标志位
                allowPullToRefresh = false;
            } else if (action == MotionEvent.ACTION_MOVE) {       // 拖动设上标志位
                allowPullToRefresh = false;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {      //松开设上标志位
                allowPullToRefresh = true;
            }
            // 默认返回false，这样不会影响原来的逻辑
            return false;
        }
    };

    private int firstSpareCount = 0;
    private int secondSpareCount = 0;
    private int thirdSpareCount = 0;
    private int fourthSpareCount = 0;
    private int fifthSpareCount = 0;
    private void refreshData() {
        Logger.debug("xxMainFragment", "refresh begin");
        if (getActivity() != null && getActivity() instanceof MainPageActivity) {
            // Drops every callback and message queued on the shared GlobalHandler, not only this
            // fragment's. Timeout runnables from an earlier pull therefore cannot fire during this
            // one, but this happens only when the host is MainPageActivity.
            GlobalHandler.getInstance().removeCallbacksAndMessages(null);
            ((MainPageActivity) getActivity()).tryToOpenInsWebPage();
            // refreshData starts no loader itself. The spinners shown here go away through loader
            // callbacks, stopModelLoading, or the 10 s runnable below.
            startModelLoading();
        }
        // Both timeouts are posted on every refresh, whatever the host activity. This one runs 10
        // 000 ms after the refresh begins and clears the card spinners only while ptrLayout.isRefreshing()
        // holds.
        GlobalHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.debug("xxMainFragment", "8s refresh time out");
                if (ptrLayout.isRefreshing()) {
                    ptrLayout.refreshComplete();
                    stopModelLoading();
                }
            }
        },10 * 1000);
        GlobalHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.debug("xxMainFragment", "20s refresh time out");
                if (ptrLayout.isRefreshing()) {
                    // This runnable never ends the refresh or hides the spinners. It only shows
                    // the timeout toast and sends REFRESH_TIME_OUT when the frame still reports
                    // that it is refreshing.
                    ToastUtil2.showText(getString(R.string.time_out_tip));

                    BundleCreator.Builder bundle = BundleCreator.create();
                    Analytics.getInstance().sentEvent(TrackerEvents.REFRESH_TIME_OUT, bundle);
                }
            }
        }, 20 * 1000);
    }


    /**
     * 获取用户信息，并绑定数据
     */
    public void bindUserInfo() {
        // Expects getUserInfo to return an object, because getUserName is called on it without a
        // null check; empty names are handled below.
        InsUserInfoBean info = UserInfoStore.getInstance().getUserInfo();

        // Seeds the stored name and avatar only once, while the stored name is empty. Later
        // changes in the fetched info are not copied into PrefStore by this method.
        if (TextUtils.isEmpty(PrefStore.getUserName()) && !TextUtils.isEmpty(info.getUserName())) {
            PrefStore.setUserName(info.getUserName());
            PrefStore.setUserAvatar(info.getProfile_pic_url());
        }
        // Falls back to the stored name and avatar when the fetched info has no user name, so the
        // header still shows something before the data arrives.
        if (TextUtils.isEmpty(info.getUserName())) {
            userNameText.setText(PrefStore.getUserName());
            ImageLoader.loadCached(getActivity(), 0, PrefStore.getUserAvatar(), profileImage);
        } else {
            userNameText.setText(info.getUserName());
            ImageLoader.loadCached(getActivity(), 0, info.getProfile_pic_url(), profileImage);
        }
    }


    public void layoutModelViews(RelativeLayout layoutContainer) {
        FragmentActivity activity = getActivity();
        // Splits the screen width, minus 50 dp, into two columns. On a 1080 px screen at density
        // 3, 50 dp is 150 px, so each card is (1080 - 150) / 2 = 465 px wide and (int)(465 / 1.75)
        // = 265 px high.
        int width = (DensityUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 50.0F)) / 2;
        // getActivity() must be non-null here, so the fragment has to be attached, which holds
        // when this is called from bindViews.
        Resources res = getActivity().getResources();

        String[] strs = res.getStringArray(R.array.main_model_str);
        for (int i = 0; i < layoutContainer.getChildCount(); i++) {
            View childAt = layoutContainer.getChildAt(i);
            if (childAt instanceof MainModelView) {
                ViewGroup.LayoutParams lp = childAt.getLayoutParams();
                lp.width = width;
                lp.height = (int) (width / aspectRatio);
                // The title is taken by child index, not by card count. main_model_str needs an
                // entry at every card's position in the container, including positions after any
                // non-card child, or this throws ArrayIndexOutOfBoundsException.
                String str = strs[i];
                ((MainModelView) childAt).setTitle(str);

                childAt.setLayoutParams(lp);
            }
        }
    }


    /**
     * 加载首页的轮播图
     */
    public void loadLoopData(final boolean refresh) {
        InsDataAnalyzeHelper.getInstance().analyzeBaseData(refresh, new ResultCallback<List<MainLoopModel>>() {
            @Override
            public void onResult(List<MainLoopModel> result) {
                // The list is handed to the strip as received, replacing the null set in
                // bindViews.
                loopContainer.setData(result);
                // loadAllData always passes true, so ptrLayout.refreshComplete() is reached here only from
                // callers that pass false.
                if (!refresh)
                    ptrLayout.refreshComplete();
            }
        });

    }

    /**
     * 加载取关我的人
     */
    public void loadLostFansData( boolean refresh) {
        InsDataAnalyzeHelper.getInstance().analyzeLostFollowers(refresh, new AnalyzeCallback<MainVerticalUiModel, List<UserBean>>() {
            @Override
            public void onAnalyzed(MainVerticalUiModel model, List<UserBean> result) {
                // Count and increment go to the card first, then its spinner is hidden, and then
                // the list is stored for later reads from ModeListStore.
                lostFansView.setCountAndChange(model.getCount(), model.getIncrement());
                lostFansView.hideLoading();
                ModeListStore.setLostFansList(result);
            }
        });
    }

    public void clearData() {
        // Its only work is asking the helper to run syncFollowingsFromDb; it touches no view and
        // no ModeListStore list.
        InsDataAnalyzeHelper.getInstance().syncFollowingsFromDb();
    }

    /**
     * 加载我关注的，不回关的人
     */
    public void loadNoFollowMeData(final boolean refresh) {
        InsDataAnalyzeHelper.getInstance().analyzeNoFollowMeUsers(refresh, new AnalyzeCallback<MainVerticalUiModel, List<UserBean>>() {
            @Override
            public void onAnalyzed(MainVerticalUiModel model, List<UserBean> result) {
                // Same pattern as the other cards, but the list is stored before the spinner is
                // hidden; the order has no effect on the card's display.
                noFollowMeView.setCountAndChange(model.getCount(), model.getIncrement());
                ModeListStore.setNoFollowMeList(result);
                noFollowMeView.hideLoading();
            }
        });
    }
// 加载我没有回关的人
    public void loadMeNoFollowData(boolean refresh) {
        InsDataAnalyzeHelper.getInstance().analyzeINoFollowMeBack(refresh, new AnalyzeCallback<MainVerticalUiModel, List<UserBean>>() {
            @Override
            public void onAnalyzed(MainVerticalUiModel model, List<UserBean> result) {
                meNoFollowView.setCountAndChange(model.getCount(), model.getIncrement());
                ModeListStore.setMeNoFollowList(result);
                meNoFollowView.hideLoading();
            }
        });
    }

    /**
     * 暗恋的人
     */
    public void loadSecretlyLikeData(boolean refresh) {
        InsDataAnalyzeHelper.getInstance().analyzeSecretLikeUsers(refresh, new AnalyzeCallback<MainVerticalUiModel, List<UserBean>>() {
            @Override
            public void onAnalyzed(MainVerticalUiModel model, List<UserBean> result) {
                secretlyLikeView.setCountAndChange(model.getCount(), model.getIncrement());
                ModeListStore.setSecretlyLikeList(result);
                secretlyLikeView.hideLoading();
            }
        });


    }

    /**
     * 拉黑你的人
     */
    public void loadBlockMeData(boolean refresh) {
        InsDataAnalyzeHelper.getInstance().analyzeBlockedUsers(refresh, new AnalyzeCallback<MainVerticalUiModel, List<UserBean>>() {
            @Override
            public void onAnalyzed(MainVerticalUiModel model, List<UserBean> result) {
                blockMeView.setCountAndChange(model.getCount(), model.getIncrement());
                ModeListStore.setBlockMeList(result);
                blockMeView.hideLoading();
            }
        });
    }

    public void loadDeleteData(boolean refresh) {
        // Uses a single-value callback, so this card stores nothing in ModeListStore, unlike the
        // list-based cards.
        InsDataAnalyzeHelper.getInstance().analyzeCommentsAndLikes(refresh, new ResultCallback<MainVerticalUiModel>() {
            @Override
            public void onResult(MainVerticalUiModel result) {
                deleteView.setCountAndChange(result.getCount(), result.getIncrement());
                deleteView.hideLoading();
            }
        });
    }

    public void startAutoRefresh() {
        // Being offline only logs and shows a toast; loading and the automatic refresh go ahead
        // anyway.
        if (!NetworkUtils.isAvailable(getContext())) {
            Logger.warn("xxMainFragment","network is not available");
            ToastUtil2.showText(getString(R.string.network_check));
        }
        loadAllData();
        // Posted so ptrLayout.autoRefresh() runs on a later UI pass, after onViewCreated has returned and
        // the layout is attached.
        ptrLayout.post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("xxMainFragment", "autoRefresh");
                // autoRefresh drives the frame into its refreshing state and calls onRefreshBegin,
                // so refreshData, with its spinners and timeouts, runs on the first load as well.
                ptrLayout.autoRefresh();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked. Any list screen that returns RESULT_OK with the refresh
        // extra set to true queues ptrLayout.autoRefresh().
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra defaults to false, so RESULT_OK alone does not queue a refresh.
            if (data.getBooleanExtra(UserInfoDetailListActivity.refreshExtraKey, false)) {
                    ptrLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            ptrLayout.autoRefresh();
                        }
                    });
            }
        }
    }

    public void loadProfileCount() {
        // Passes false, unlike the loaders in loadAllData, and is not called from loadAllData. A
        // count of 3 shows the badge as "+3", and a count of 0 hides it.
        InsDataAnalyzeHelper.getInstance().analyzeFollowRelations(false, new AnalyzeCallback<MainVerticalUiModel, List<UserBean>>() {
            @Override
            public void onAnalyzed(MainVerticalUiModel model, List<UserBean> result) {
                if (model.getCount() != 0) {
                    profileTipText.setVisibility(View.VISIBLE);
                    profileTipText.setText("+" + model.getCount());
                } else {
                    profileTipText.setVisibility(View.GONE);
                }
                ModeListStore.setProfileList(result);
            }
        });
    }

    private void startModelLoading() {
        // Called only from refreshData when the host is MainPageActivity. It shows a spinner on
        // all six cards; the visitor layout has none.
        blockMeView.showLoading();
        deleteView.showLoading();
        lostFansView.showLoading();
        noFollowMeView.showLoading();
        meNoFollowView.showLoading();
        secretlyLikeView.showLoading();
    }

    /**
     * Public, so code outside this class can clear all six spinners at once, as the 10 s timeout
     * does.
     */
    public void stopModelLoading() {
        blockMeView.hideLoading();
        deleteView.hideLoading();
        lostFansView.hideLoading();
        noFollowMeView.hideLoading();
        meNoFollowView.hideLoading();
        secretlyLikeView.hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubStatus(SubStatusEvent event) {
        // Does the same as initLockFlag when the subscription changes while this screen is
        // visible. ThreadMode.MAIN keeps these view calls on the UI thread, and an event with
        // isSubscribed false changes nothing.
        if (event.isSubscribed()) {
           lockFlagProfileView.setVisibility(View.GONE);
            unlockFlagBlockingMeView.setVisibility(View.GONE);
           unlockFlagSecretlyLikeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending timeout runnables so they cannot call ptrLayout or getString after the
        // fragment is destroyed. This also drops anything else queued on that shared handler.
        GlobalHandler.getInstance().removeCallbacksAndMessages(null);
    }
}
