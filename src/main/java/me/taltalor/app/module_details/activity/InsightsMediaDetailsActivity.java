/*
 * Shows one of four views of the user's feed posts, chosen by an int type passed in the launching
 * intent. Type 1 is a three-column grid of nine posts from a fixed time range, and types 2 to 4
 * are vertical lists ranked by like, comment or video count. onCreate runs initData first, which
 * fills feedItems, title, insightsCategory and the locked flag, then initViews, which reads all of
 * them to build the adapter and the unlock controls. For locked lists, refreshUnlockState ties a
 * records query, a rewarded-video callback and lockedPositions together so that each finished
 * video reveals one post. A subscription event from the event bus lifts the lock while the screen
 * is open.
 */
package me.taltalor.app.module_details.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import me.dt.libbase.base.app.structure.BaseActivity;
import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.util.BitmapUtils;
import me.taltalor.app.baselib.util.CollectionUtils;
import me.taltalor.app.config.SceneConfig;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;
import me.taltalor.app.config.libbase.imp.tracker.google.aspect.annotation.LeaveShowAd;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_commlib.utils.LoadingDialog;
import me.taltalor.app.module_commlib.view.GuidPayView;
import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemsBean;
import me.taltalor.app.module_details.ad.AdManager;
import me.taltalor.app.module_details.ad.UnfollowRecordUtil;
import me.taltalor.app.module_details.adapter.ImageGridAdapter;
import me.taltalor.app.module_details.adapter.InsightsMediaListAdapter;
import me.taltalor.app.module_details.view.SharePopupWindow;
import me.taltalor.app.module_login.account.AccountManager;
import me.taltalor.app.module_subscribe.googlePay.GpActivity;
import me.taltalor.app.data.userinfo.UserInfoStore;
import me.taltalor.app.event.LockSuccessEvent;
import me.taltalor.app.event.SubStatusEvent;

import com.elrania.adlibrary.config.InterstitialStrategyManager;
import com.elrania.adlibrary.config.WatchVideoStrategy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InsightsMediaDetailsActivity extends BaseActivity {

    /**
     * Intent extra key for the screen type; initData reads it with default 0, which matches no
     * branch and leaves an empty title and category 0.
     */
    private static final String INTENT_DATA_MEDIA_INSIGHTS_TYPE = "intent_data_media_insights_type";

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private GuidPayView guidPayView;
    private View emptyContainer;

    /**
     * Set once in initData from the intent; 1 selects the grid screen, 2 to 4 select the ranked
     * lists.
     */
    private int insightsType;
    private String title = "";


    /**
     * Scene id 21, 22 or 23 for types 2, 3 and 4, and 0 otherwise; it is passed as a string to the
     * adapter, the record queries and the ad-count check.
     */
    public int insightsCategory = 0;

    /**
     * Read once by the list adapter's constructor and by refreshUnlockState; onSubStatus is the
     * only place that clears it after initData.
     */
    private boolean locked;
    /**
     * Indexes into feedItems of posts still hidden; only the records-query callback fills it, and
     * each completed video removes one entry.
     */
    private List<Integer> lockedPositions = new ArrayList<>();
    /**
     * Backing list for both adapters; loadAllItems and the nine-item cut replace the reference, so
     * adapters must receive it after initData has finished.
     */
    private List<InsFeedItemsBean> feedItems = new ArrayList<>();
    private LoadingDialog loadingDialog;
    /**
     * Calendar year of the range midpoint, shown in the grid title; only type 1 sets it.
     */
    private int bestNineYear;

    public static void start(Context context, int insightsType) {
        Intent intent = new Intent(context, InsightsMediaDetailsActivity.class);
        intent.putExtra(INTENT_DATA_MEDIA_INSIGHTS_TYPE, insightsType);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_media_insight_detail);

        // Must run before initViews, which reads title, feedItems, locked and insightsCategory to
        // build the screen.
        initData();

        initViews();

        preloadScreenAd();

        // The page-show event carries the title, which stays empty for type 1 because initData
        // sets it only for types 2 to 4.
        BundleCreator.Builder bundle = BundleCreator.create();
        bundle.put(TrackerKeys.TITLE, title);
        Analytics.getInstance().sentEvent(TrackerEvents.PAGE_SHOW, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);

        recyclerView = (RecyclerView) findViewById(R.id.insight_media_details_rv);
        toolbar = (Toolbar) findViewById(R.id.insight_media_details_tb);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @LeaveShowAd(from = "tag_from_media_insight")
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        emptyContainer = findViewById(R.id.meida_details_list_empty_container);

        // Grid screen: it has no unlock controls, so the watch view and shadow line are hidden and
        // the year title is shown instead.
        if(insightsType == 1){
            findViewById(R.id.watch_unlock_view).setVisibility(View.GONE);
            View shareContainer = findViewById(R.id.insight_media_post_container);
            TextView titleV = (TextView) findViewById(R.id.insight_media_details_best_nine_pic_title);
            titleV.setVisibility(View.VISIBLE);
            titleV.setText(getString(R.string.you_best_post, bestNineYear));
            findViewById(R.id.insight_media_details_shadow_line).setVisibility(View.GONE);

            // The drawing cache is enabled here so that shareClickListener can later read the grid
            // as a bitmap.
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.buildDrawingCache();

            shareContainer.setVisibility(View.GONE);

            shareContainer.setOnClickListener(shareClickListener);

            // Three columns over the nine padded cells give a 3 by 3 grid.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            ImageGridAdapter imageGridAdapter = new ImageGridAdapter(this);
            recyclerView.setAdapter(imageGridAdapter);
            imageGridAdapter.setItems(feedItems);
        }else {
            // List screen: the adapter gets the lock flag and the category as a string when it is
            // built, so later lock changes must go through setUnlocked.
            InsightsMediaListAdapter insightsMediaListAdapter = new InsightsMediaListAdapter(this, insightsType, locked, String.valueOf(insightsCategory));

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(insightsMediaListAdapter);
            insightsMediaListAdapter.setItems(feedItems);

            // With no posts the empty view replaces the unlock view; refreshUnlockState still runs
            // and, because the list is empty, takes its no-video path.
            if(CollectionUtils.isEmpty(feedItems)){
                emptyContainer.setVisibility(View.VISIBLE);
                findViewById(R.id.watch_unlock_view).setVisibility(View.GONE);
            }

            refreshUnlockState();
        }
    }

    /**
     * Shared between showLoadingDialog, its five-second timer and the ad onAdShowing callback,
     * which each may dismiss it.
     */
    private ProgressDialog progressDialog;

    private void showLoadingDialog(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait while loading...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();

        // Dismisses the spinner after 5000 ms if it is still up, so it cannot stay forever when no
        // ad ever shows.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }, 5000);

    }

    private void initData() {
        // time range of the best-nine posts, in milliseconds
        Long fromDate = (long) 1546272000 * 1000;
        Long toDate = (long) 1577808000 * 1000;
        // Missing extra gives 0, so none of the branches below runs and feedItems stays empty.
        insightsType = getIntent().getIntExtra(INTENT_DATA_MEDIA_INSIGHTS_TYPE, 0);

        if (insightsType == 1) {

            loadFeedInRange(fromDate, toDate);
            Calendar rangeCalendar = Calendar.getInstance();
            // The midpoint of the two bounds lies inside the range, so YEAR here is the year in
            // which the middle of the range falls.
            rangeCalendar.setTimeInMillis((fromDate + toDate) / 2);
            bestNineYear = rangeCalendar.get(Calendar.YEAR);

            // always show exactly nine cells, padding with empty items
            if(feedItems.size()>= 9){
                // For example 12 posts are cut to the first 9, while 4 posts get 5 blank beans
                // appended to reach 9.
                feedItems = feedItems.subList(0, 9);
            }else {
                int diff = 9 - feedItems.size();
                for(int i=0;i< diff;i++){
                    InsFeedItemsBean insFeedItemsBean = new InsFeedItemsBean();
                    feedItems.add(insFeedItemsBean);
                }
            }

        } else if (insightsType == 2) {
            // Types 2 and 3 both start from every feed post and differ only in the count used by
            // filterAndSort.
            title = getString(R.string.media_best_admire);
            loadAllItems();

            insightsCategory = 21;

        } else if (insightsType == 3) {
            title = getString(R.string.media_best_comment);
            loadAllItems();

            insightsCategory = 22;
        } else if (insightsType == 4) {
            title = getString(R.string.media_best_play);
            loadVideoItems();

            this.insightsCategory = 23;
        }

        // Locked only when insightsCategory is listed in SceneConfig.sceneTypeIds and the account
        // is not subscribed. Type 1 never sets a category, so it is checked as 0.
        this.locked = !SceneConfig.sceneTypeIds.contains(insightsCategory) || AccountManager.getInstance().isSubscribed() ? false : true;

    }

    /**
     * Decides which unlock controls to show. Subscribers get neither view; locked non-empty lists
     * get the watch and buy buttons; other cases get the no-video view or nothing.
     */
    private void refreshUnlockState() {
        if(AccountManager.getInstance().isSubscribed()){
            findViewById(R.id.watch_no_view).setVisibility(View.GONE);
            findViewById(R.id.watch_unlock_view).setVisibility(View.GONE);
            return;
        }

        // Only the locked path wires the rewarded video; it returns early so the final hide below
        // does not run.
        if (locked && this.feedItems != null && this.feedItems.size() > 0) {

            ArrayList<String> allPks = new ArrayList<>();
            for(InsFeedItemsBean bean :feedItems){
                allPks.add(String.valueOf(bean.getPk()));
            }

            // Asynchronous query by category and every post pk; its callback is the only place
            // lockedPositions gets filled.
            UnfollowRecordUtil.queryRecords(String.valueOf(insightsCategory), allPks, new ResultCallback<List<String>>() {
                @Override
                public void onResult(List<String> pkLists) {
                    Logger.debug(TAG, "checkAllRecord " + pkLists);

                    // An empty result hides the unlock view and refreshes every row; otherwise
                    // nothing is redrawn here.
                    if (pkLists.size() == 0) {
                        findViewById(R.id.watch_unlock_view).setVisibility(View.GONE);
                        ((InsightsMediaListAdapter) recyclerView.getAdapter()).setUnlocked(false);
                        recyclerView.getAdapter().notifyItemRangeChanged(0, feedItems.size());
                    } else {
                        // Positions are found with indexOf, so a repeated bean maps to its first
                        // index.
                        for( InsFeedItemsBean bean :feedItems){
                            if (pkLists.contains(String.valueOf(bean.getPk()))) {
                                lockedPositions.add(feedItems.indexOf(bean));
                            }
                        }
                    }
                }
            });

            // Callbacks registered now fire when a video started by the watch button later plays.
            AdManager.getInstance().showVideoAd(new AdManager.AdCallback() {
                @Override
                public void onAdShowing() {
                    Logger.debug(TAG, "onAdShowing");
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onAdComplete() {
                    Logger.debug(TAG, "onAdComplete");
                    // The count is read at completion time, so it reflects any earlier unlocks and
                    // whatever the query callback has added by then.
                    int itemSize = lockedPositions.size();
                    if (itemSize <= 0) {
                        Logger.debug(TAG, "All Data is UnLocked");
                    } else {
                        // unlock one random locked item per watched video
                        int randomIndex = new Random().nextInt(itemSize);
                        // With lockedPositions [2, 5, 7] and a random index of 1, position 5 is
                        // revealed and [2, 7] remains.
                        int lockedPosition = lockedPositions.get(randomIndex);

                        lockedPositions.remove(randomIndex);
                        Logger.debug(TAG, "random lock " + randomIndex + "item data");

                        InsFeedItemsBean itemData = feedItems.get(lockedPosition);
                        ((InsightsMediaListAdapter) recyclerView.getAdapter()).setSelectedPosition(lockedPosition);
                        // Records the revealed pk under the current category before the row is
                        // redrawn.
                        UnfollowRecordUtil.saveRecord(String.valueOf(itemData.getPk()), String.valueOf(insightsCategory));

                        recyclerView.getAdapter().notifyItemChanged(lockedPosition);
                        recyclerView.smoothScrollToPosition(lockedPosition);
                        if (lockedPositions.size() == 0) {
                            findViewById(R.id.watch_unlock_view).setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdAllFailed() {

                }
            });

            // Each click first passes the ad-count gate, then plays a cached video or loads one
            // while the spinner shows.
            findViewById(R.id.watch_video_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When this check fails the click does nothing further: no event is logged and
                    // no video is requested.
                    if(AdManager.getInstance().checkAdNumber(InsightsMediaDetailsActivity.this, "tag_from_media_insight")){
                        BundleCreator.Builder bundle = BundleCreator.create();
                        bundle.put(TrackerKeys.CATEGORY, SceneConfig.getSceneName(insightsCategory));
                        Analytics.getInstance().sentEvent(TrackerEvents.WATCH_VIDEO_CLICK, bundle);

                        if (WatchVideoStrategy.getInstance().hasAvailableVideo()) {
                            Logger.debug(TAG, "play cached video ad");
                            // A cached video plays at once, so no spinner is needed on this path.
                            WatchVideoStrategy.getInstance().playCachedVideo(0);
                        }else {
                            WatchVideoStrategy.getInstance().loadAndPlay(InsightsMediaDetailsActivity.this);
                            showLoadingDialog();
                        }
                    }
                }
            });

            // Opens the purchase screen for this category, logging the category name first.
            findViewById(R.id.unlock_pro_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BundleCreator.Builder bundle = BundleCreator.create();
                    bundle.put(TrackerKeys.CATEGORY, SceneConfig.getSceneName(insightsCategory));
                    Analytics.getInstance().sentEvent(TrackerEvents.UNLOCK_PRO_CLICK, bundle);
                    GpActivity.start(InsightsMediaDetailsActivity.this, "tag_from_media_insight");
                }
            });

            // Opens the purchase screen automatically only the first time; the stored flag stops
            // it on later visits to any screen that checks it.
            if(!PrefStore.isGpAdOut()){
                GpActivity.start(this,"tag_ad_page");
                PrefStore.setGpAdOut(true);
            }

            return;
        }

        // Reached when the list is not locked; an empty list or a failed ad-count check shows the
        // no-video view with its own purchase button.
        if (CollectionUtils.isEmpty(this.feedItems) || !AdManager.getInstance().checkAdNumberNotUi(String.valueOf(insightsCategory))) {
            findViewById(R.id.watch_no_view).setVisibility(View.VISIBLE);
            findViewById(R.id.unlock_pro_no_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GpActivity.start(InsightsMediaDetailsActivity.this, "tag_from_media_insight");
                }
            });

            // This return leaves watch_unlock_view untouched when the one-time purchase screen is
            // opened; otherwise execution falls through and hides it.
            if(!PrefStore.isGpAdOut()){
                GpActivity.start(this,"tag_ad_page");
                PrefStore.setGpAdOut(true);
                return;
            }
        }

        // Unlocked lists with ads still available show no unlock controls at all.
        findViewById(R.id.watch_unlock_view).setVisibility(View.GONE);
    }

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Analytics.getInstance().sentEvent(TrackerEvents.BEST_NINE_POST_CLICK);

            // Captures the grid from its drawing cache, saves it as a PNG, and then drops the
            // cache before opening the share dialog.
            String outputPath = BitmapUtils.saveBitmap(recyclerView.getDrawingCache(), "best_9_post.png");
            clearDrawingCache();
            showShareDialog(outputPath);

        }
    };

    private void showShareDialog(String outputPath) {

        final SharePopupWindow dialog = new SharePopupWindow(this);
        // The default caption is kept so the submit handler can tell whether the user edited it.
        final String defaultCation = getString(R.string.default_best_2019_str);
        dialog.setCaption(defaultCation);
        dialog.setCaptionListener(new SharePopupWindow.CaptionListener() {
            @Override
            public void onCaptionSubmit(String caption) {
                dialog.dismiss();
                loadingDialog.show();
                BundleCreator.Builder bundle = BundleCreator.create();
                // Only the analytics result depends on the caption: an unchanged text logs
                // NotModified, anything else logs Modified.
                if (caption.equals(defaultCation)) {
                    bundle.put(TrackerKeys.SHARE_RESULT, "NotModified");
                } else {
                    bundle.put(TrackerKeys.SHARE_RESULT, "Modified");
                }
                Analytics.getInstance().sentEvent(TrackerEvents.SHARE_CONFIRM, bundle);
            }
        });
        dialog.show(toolbar);
    }


    @Override
    protected boolean applyEventBus() {
        return true;
    }

    public void clearDrawingCache() {
        recyclerView.destroyDrawingCache();
    }

    /**
     * Collects posts whose count for the given type is zero, drops them only when isFilter is
     * true, then sorts feedItems in place by that count, highest first.
     */
    private void filterAndSort(int insightsType, boolean isFilter) {
        List<InsFeedItemsBean> removeItems = new ArrayList<>();
        for (InsFeedItemsBean itemBean : feedItems) {
            if (insightsType == 2) {
                if (itemBean.getLike_count() == 0) {
                    removeItems.add(itemBean);
                }
            } else if (insightsType == 3) {
                if (itemBean.getComment_count() == 0) {
                    removeItems.add(itemBean);
                }
            } else if (insightsType == 4) {
                if (itemBean.getVideo_count() == 0) {
                    removeItems.add(itemBean);
                }
            }
        }

        if (isFilter) {
            feedItems.removeAll(removeItems);
        }

        // For likes 5 and 12, comparing the 5-like post with the 12-like post gives 12 − 5 = 7, so
        // the 12-like post sorts first; any other type returns 0 and keeps the order.
        Collections.sort(feedItems, new Comparator<InsFeedItemsBean>() {
            @Override
            public int compare(InsFeedItemsBean o1, InsFeedItemsBean o2) {
                int ret = 0;
                if (insightsType == 2) {
                    ret = (o2).getLike_count() - (o1).getLike_count();
                } else if (insightsType == 3) {
                    ret = (o2).getComment_count() - (o1).getComment_count();
                } else if (insightsType == 4) {
                    ret = (o2).getVideo_count() - (o1).getVideo_count();
                }
                return ret;
            }
        });

    }

    /**
     * Adds posts whose timestamp falls in the range, keeping the order of the stored feed, and
     * then ranks them by likes.
     */
    private void loadFeedInRange(long startDate, long endDate) {
        List<InsFeedItemsBean> feedItemDataList = UserInfoStore.getInstance().getUserInfo().getFeedItemsBeans();
        for (InsFeedItemsBean itemData : feedItemDataList) {
            long feedTimestamp = itemData.getFeed_timestamp();
            // timestamps with more than 13 digits are scaled down to milliseconds
            if (String.valueOf(feedTimestamp).length() > 13) {
                feedTimestamp = feedTimestamp / 1000;
            }
            // Both bounds are inclusive; a 16-digit value such as 1234567890123456 is first cut to
            // 1234567890123 before this comparison.
            if (feedTimestamp >= startDate && feedTimestamp <= endDate) {
                feedItems.add(itemData);
            }
        }

        // Sorts by like count without dropping zero-like posts, so the nine grid cells can include
        // them.
        filterAndSort(2, false);
    }

    private void loadVideoItems() {
        List<InsFeedItemsBean> feedItemDataList = UserInfoStore.getInstance().getUserInfo().getFeedItemsBeans();
        for (InsFeedItemsBean itemData : feedItemDataList) {
            // Only media type 2 posts are kept before the zero-video filter.
            if (itemData.getMedia_type() == 2) {
                feedItems.add(itemData);
            }
        }

        filterAndSort(4, true);
    }

    private void loadAllItems() {
        List<InsFeedItemsBean> feedItemDataList = UserInfoStore.getInstance().getUserInfo().getFeedItemsBeans();
        // Copies the stored list so that the filtering and sorting below do not change it.
        feedItems = new ArrayList<>(feedItemDataList);

        filterAndSort(this.insightsType, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockSucess(LockSuccessEvent event) {
        Logger.debug(TAG, "xxUserDlListActivity onLockSucess");
        if (this.guidPayView != null) {
            this.guidPayView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubStatus(SubStatusEvent event) {
        // Only a subscribed status changes anything; both unlock views are hidden and the lock
        // flag is cleared.
        if (event.isSubscribed()) {
            findViewById(R.id.watch_unlock_view).setVisibility(View.GONE);
            findViewById(R.id.watch_no_view).setVisibility(View.GONE);
            this.locked = false;

            // The type check skips the grid screen, whose adapter has no lock state.
            if (recyclerView.getAdapter() instanceof InsightsMediaListAdapter) {
                InsightsMediaListAdapter adapter = (InsightsMediaListAdapter) recyclerView.getAdapter();
                adapter.setUnlocked(locked);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the video listener when the screen is destroyed.
        WatchVideoStrategy.getInstance().clearListener();
    }

    private void preloadScreenAd(){
        // Interstitials are preloaded only for users without access without the remove-ad permission.
        if(!AccountManager.getInstance().hasAccess() && !PrefStore.hasRemoveAdPermission()){
            Logger.debug(TAG, "loadCachedScrrenAd start");
            InterstitialStrategyManager.getInstance().loadAds(0);
        }
    }

}
