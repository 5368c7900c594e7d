/*
 * Shows a ranked list of accounts by how often they liked, commented on, or did both, built from
 * CalculateUtil counts and chosen by the insights type passed in the launch intent. onCreate reads
 * that type, then initViews picks the query, the toolbar title and the scene number pointType, and
 * binds rows through a wrapped CommonAdapter. When pointType is a listed scene and the account
 * lacks access, rows are covered with mask images until an unlock record exists. A finished video
 * ad unlocks one random locked row and saves its record, a purchase button opens GpActivity, and a
 * subscription event on the EventBus removes every mask.
 */
package me.taltalor.app.module_details.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrania.adlibrary.config.InterstitialStrategyManager;
import com.elrania.adlibrary.config.WatchVideoStrategy;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.dt.libbase.base.app.structure.BaseActivity;
import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.baselib.util.CollectionUtils;
import me.taltalor.app.baselib.util.ImageLoader;
import me.taltalor.app.config.SceneConfig;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;
import me.taltalor.app.config.libbase.imp.tracker.google.aspect.annotation.LeaveShowAd;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.event.LockSuccessEvent;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_commlib.view.GuidPayView;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;
import me.taltalor.app.module_details.ad.AdManager;
import me.taltalor.app.module_details.ad.CalculateUtil;
import me.taltalor.app.module_details.ad.UnfollowRecordUtil;
import me.taltalor.app.module_details.mode.UserModeInfo;
import me.taltalor.app.module_login.account.AccountManager;
import me.taltalor.app.module_subscribe.googlePay.GpActivity;
import me.taltalor.app.event.SubStatusEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InsightsListDetailsActivity extends BaseActivity {

    /**
     * Types 1 to 3 query with queryFollowers true and types 4 to 6 with false; the value arrives
     * through start and drives the branch in initViews.
     */
    public static int MOST_ADMIRE_TYPE = 1;
    public static int MOST_COMMENT_TYPE = 2;
    public static int ADMIRE_COMMENT_TYPE = 3;
    public static int BEST_ADMIRE_TYPE = 4;
    public static int BEST_COMMENT_TYPE = 5;
    public static int BEST_ADMIRE_COMMENT_TYPE = 6;

    /**
     * Intent extra key under which start stores the insights type and readIntentData reads it
     * back.
     */
    private static String EXTRA_INSIGHTS_TYPE = "intent_data_insights_type";

    private int insightsType;
    private Toolbar toolbar;
    private RecyclerView recyclerView;

    private GuidPayView guidPayView;
    private EmptyWrapper<UserModeInfo> adapter;

    /**
     * Row unlocked by the latest finished video; -1 means none yet, and convert skips the mask
     * check for this row without waiting for the saved record.
     */
    private int lockedPosition = -1;
    /**
     * Scene number set in initViews: 14 for the three "most" types and 24, 25 or 26 for the "best"
     * types. It picks the mask image set and keys every unlock record.
     */
    public int pointType = 0;
    /**
     * True only when the scene needs unlocking and the account has no access; onSubStatus clears
     * it so rebinding drops all masks.
     */
    private boolean needsUnlock;
    /**
     * Set once the record query returns an empty list, after which convert shows no mask on any
     * row.
     */
    private boolean allUnlocked;

    private ProgressDialog loadingDialog;

    /**
     * Adapter positions still locked; onAdComplete removes one entry per finished video.
     */
    private List<Integer> randomLockPositions = new ArrayList<>();

    /**
     * Launches this screen with the given insights type; a value outside 1 to 6 matches no branch
     * and shows the empty view.
     */
    public static void start(Context context, int insightsType) {
        Intent intent = new Intent(context, InsightsListDetailsActivity.class);
        intent.putExtra(EXTRA_INSIGHTS_TYPE, insightsType);
        context.startActivity(intent);
    }

    @Override
    protected boolean applyEventBus() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insight_list_details);
        // Must run before initViews, which branches on insightsType.
        readIntentData();
        initViews();
        loadCachedAd();
        // Reads the toolbar title after initViews has set it, so the event records the screen's
        // real heading.
        BundleCreator.Builder builder = BundleCreator.create();
        builder.put(TrackerKeys.TITLE, toolbar.getTitle().toString());
        Analytics.getInstance().sentEvent(TrackerEvents.INSIGHTS_DETAILS_SHOW, builder);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        toolbar = findViewById(R.id.insight_details_tb);
        toolbar.setNavigationOnClickListener(backClickListener);

        recyclerView = findViewById(R.id.insight_details_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Each branch fills datas with an already sorted, zero-filtered list and sets the title
        // and pointType together; the two values must stay matched because masks and unlock
        // records depend on pointType.
        List<UserModeInfo> datas = new ArrayList<>();
        if (insightsType == MOST_ADMIRE_TYPE) {
            List<UserModeInfo> mostAdmireUsers = queryMostAdmireList(true);
            datas.addAll(mostAdmireUsers);
            toolbar.setTitle(getString(R.string.secret_most_admire_me));
            pointType = 14;

        } else if (insightsType == MOST_COMMENT_TYPE) {
            toolbar.setTitle(getString(R.string.secret_most_comment_me));
            List<UserModeInfo> mostCommentUsers = queryMostCommentList(true);
            datas.addAll(mostCommentUsers);
            pointType = 14;

        } else if (insightsType == ADMIRE_COMMENT_TYPE) {
            toolbar.setTitle(getString(R.string.secret_most_admire_comment_me));
            List<UserModeInfo> mostAdmireCommentUsers = queryMostAdmireAndCommentList(true);
            datas.addAll(mostAdmireCommentUsers);
            pointType = 14;

        } else if (insightsType == BEST_ADMIRE_TYPE) {
            toolbar.setTitle(getString(R.string.best_fans_admire));
            List<UserModeInfo> bestAdmireUsers = queryMostAdmireList(false);
            datas.addAll(bestAdmireUsers);
            pointType = 24;

        } else if (insightsType == BEST_COMMENT_TYPE) {
            toolbar.setTitle(getString(R.string.best_fans_comment));
            List<UserModeInfo> bestCommentUsers = queryMostCommentList(false);
            datas.addAll(bestCommentUsers);
            pointType = 25;

        } else if (insightsType == BEST_ADMIRE_COMMENT_TYPE) {
            toolbar.setTitle(getString(R.string.best_fans_admire_comment));
            List<UserModeInfo> bestAdmireCommentUsers = queryMostAdmireAndCommentList(false);
            datas.addAll(bestAdmireCommentUsers);
            pointType = 26;
        }

        // Locking applies only when pointType appears in the configured scene ids and the account
        // lacks access.
        needsUnlock = SceneConfig.sceneTypeIds.contains(pointType) && !AccountManager.getInstance().hasAccess();
        // Runs before the adapter is built and sets up the unlock buttons, record query and video
        // callbacks for this list.
        updateUnlockState(datas);


        // EmptyWrapper shows R.layout.empty_view in place of rows when datas is empty.
        adapter = new EmptyWrapper<>(new CommonAdapter<UserModeInfo>(this, R.layout.item_insights_details, datas) {
            @Override
            protected void convert(ViewHolder holder, UserModeInfo userModeInfo, final int position) {
                ImageView avatarImg = holder.getView(R.id.item_insights_avatar_iv);
                TextView nameTV = holder.getView(R.id.item_insights_name_tv);
                ImageView rankingImg = holder.getView(R.id.item_insights_ranking_iv);
                TextView rankingTV = holder.getView(R.id.item_insights_ranking_tv);
                TextView likeCountTV = holder.getView(R.id.item_insights_like_count_tv);
                ImageView likeImg = holder.getView(R.id.item_insights_like_iv);
                final ImageView blurIV = holder.getView(R.id.item_blur_iv);

                rankingImg.setVisibility(View.GONE);
                rankingTV.setVisibility(View.GONE);
                // Recycled holders can be rebound before the async record lookup returns, so each
                // bind tags the mask view with a fresh token and the callback ignores results
                // whose token no longer matches.
                final Object bindToken = new Object();
                blurIV.setTag(bindToken);
                if (needsUnlock) {
                    // The row just unlocked by video and the all-unlocked state skip the lookup
                    // and hide the mask at once.
                    if ((lockedPosition != position) && !allUnlocked) {
                        UnfollowRecordUtil.hasRecord(String.valueOf(userModeInfo.getId()), String.valueOf(pointType), new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean hasRecord) {
                                if (blurIV.getTag() != bindToken) {
                                    return;
                                }
                                if (!hasRecord) {
                                    blurIV.setVisibility(View.VISIBLE);
                                    String maskIdName = "";
                                    if (pointType == 26) {
                                        // Masks cycle through five images per scene, e.g. position
                                        // 7 with pointType 24 gives 7 % 5 + 1 = 3, so
                                        // "mask_fuzzy_type1_3".
                                        maskIdName = "mask_fuzzy_type4_" + ((position % 5) + 1);
                                    } else if(pointType == 24){
                                        maskIdName = "mask_fuzzy_type1_" + ((position % 5) + 1);
                                    } else if(pointType == 25) {
                                        maskIdName = "mask_fuzzy_type5_" + ((position % 5) + 1);
                                    }
                                    // For pointType 14 the name stays empty, and getIdentifier
                                    // returns 0 for a name it cannot find.
                                    int maskResourceId = getResources().getIdentifier(maskIdName, "mipmap", getPackageName());
                                    blurIV.setImageResource(maskResourceId);
                                } else {
                                    blurIV.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        blurIV.setVisibility(View.GONE);
                    }

                } else {
                    blurIV.setVisibility(View.GONE);
                }
                // getName holds the profile picture URL stored by the query methods, not a display
                // name.
                ImageLoader.loadCached(this.mContext, 0, userModeInfo.getName(), avatarImg);
                nameTV.setText(userModeInfo.getTitle());

                // The first three rows get medal icons; later rows show their one-based rank as
                // text, e.g. position 3 shows "4".
                if (position == 0) {
                    rankingImg.setVisibility(View.VISIBLE);
                    rankingImg.setImageResource(R.mipmap.icon_first);
                } else if (position == 1) {
                    rankingImg.setVisibility(View.VISIBLE);
                    rankingImg.setImageResource(R.mipmap.icon_second);
                } else if (position == 2) {
                    rankingImg.setVisibility(View.VISIBLE);
                    rankingImg.setImageResource(R.mipmap.icon_third);
                } else {
                    rankingTV.setVisibility(View.VISIBLE);
                    rankingTV.setText(String.valueOf(position + 1));

                }

                // The query methods set only types 1, 2 or 3, so "best" lists reach these branches
                // through the matching "most" type; sort carries likes and count carries comments.
                if (userModeInfo.getType() == MOST_ADMIRE_TYPE || userModeInfo.getType() == BEST_ADMIRE_TYPE) {

                    likeCountTV.setText(String.valueOf(userModeInfo.getSort()));
                    likeImg.setImageResource(R.mipmap.icon_heart_list);
                } else if (userModeInfo.getType() == MOST_COMMENT_TYPE || userModeInfo.getType() == BEST_COMMENT_TYPE) {
                    likeCountTV.setText(String.valueOf(userModeInfo.getCount()));
                    likeImg.setImageResource(R.mipmap.icon_comment);
                } else if (userModeInfo.getType() == ADMIRE_COMMENT_TYPE || userModeInfo.getType() == BEST_ADMIRE_COMMENT_TYPE) {
                    holder.getView(R.id.item_insights_comment_container).setVisibility(View.VISIBLE);
                    TextView commentCountTV = holder.getView(R.id.item_insights_comment_count_tv);
                    ImageView commentImg = holder.getView(R.id.item_insights_comment_iv);
                    commentImg.setImageResource(R.mipmap.icon_comment);
                    likeImg.setImageResource(R.mipmap.icon_heart_list);
                    commentCountTV.setText(String.valueOf(userModeInfo.getCount()));
                    likeCountTV.setText(String.valueOf(userModeInfo.getSort()));
                }

            }
        });
        adapter.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shown while a video ad is loaded on demand; onAdShowing dismisses it, and otherwise it
     * closes itself after 5000 ms.
     */
    private void showLoadingDialog() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Please wait while loading...");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        // The delayed check avoids dismissing a dialog the user already cancelled or onAdShowing
        // already closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, 5000);
    }


    /**
     * Converts each per-user like and comment pair into a row with likes in sort and comments in
     * count, skipping users with both at zero.
     */
    private List<UserModeInfo> queryMostAdmireAndCommentList(boolean queryFollowers) {
        List<UserModeInfo> result = new ArrayList<>();
        List<Map.Entry<UserBean, CalculateUtil.LikeCommentCounts>> mostLike = CalculateUtil.getAllLikeAndCommentCounts(queryFollowers);

        Iterator<Map.Entry<UserBean, CalculateUtil.LikeCommentCounts>> iterator = mostLike.iterator();

        while (iterator.hasNext()) {
            Map.Entry<UserBean, CalculateUtil.LikeCommentCounts> entry = iterator.next();
            UserBean userBean = entry.getKey();
            CalculateUtil.LikeCommentCounts counts = entry.getValue();
            Long id = entry.getKey().getUserId();
            UserModeInfo mostLikeModeInfo = new UserModeInfo();
            mostLikeModeInfo.setType(InsightsListDetailsActivity.ADMIRE_COMMENT_TYPE);
            mostLikeModeInfo.setCount(counts.comments);
            mostLikeModeInfo.setId(id);
            mostLikeModeInfo.setSort(counts.likes);
            mostLikeModeInfo.setTitle(userBean.getUserName());
            mostLikeModeInfo.setDescription(userBean.getFullName());
            mostLikeModeInfo.setName(userBean.getProfilePicUrl());

            // Keeps a user if either count is non-zero, e.g. 0 likes and 3 comments is still
            // listed.
            if (counts.comments != 0 || counts.likes != 0) {
                result.add(mostLikeModeInfo);
            }
        }
        // Orders by likes plus comments, highest first: totals 7 and 10 give 10 - 7 = 3 > 0, so
        // the user with 10 comes first.
        Collections.sort(result, new Comparator<UserModeInfo>() {
            @Override
            public int compare(UserModeInfo userModeInfo, UserModeInfo t1) {
                int count = userModeInfo.getSort() + userModeInfo.getCount();
                int desTotal = t1.getSort() + t1.getCount();
                return desTotal - count;
            }
        });
        return result;
    }


    /**
     * Builds comment rows with the count in count, drops users with zero comments, and sorts by
     * count descending.
     */
    private List<UserModeInfo> queryMostCommentList(boolean queryFollowers) {
        List<UserModeInfo> result = new ArrayList<>();
        List<Map.Entry<UserBean, Integer>> mostComment = CalculateUtil.getMostCommenters(queryFollowers);

        Iterator<Map.Entry<UserBean, Integer>> iterator = mostComment.iterator();

        while (iterator.hasNext()) {
            Map.Entry<UserBean, Integer> entry = iterator.next();
            UserBean userBean = entry.getKey();
            Long id = entry.getKey().getUserId();
            // The Integer value is unboxed to int and widened to long; setCount narrows it back to
            // int.
            long counts = (int) entry.getValue();
            UserModeInfo mostCommentModeInfo = new UserModeInfo();
            mostCommentModeInfo.setType(InsightsListDetailsActivity.MOST_COMMENT_TYPE);
            mostCommentModeInfo.setCount((int) counts);
            mostCommentModeInfo.setId(id);
            mostCommentModeInfo.setTitle(userBean.getUserName());
            mostCommentModeInfo.setDescription(userBean.getFullName());
            mostCommentModeInfo.setName(userBean.getProfilePicUrl());
            if (counts != 0) {
                result.add(mostCommentModeInfo);
            }
        }
        // Descending by comment count: counts 2 and 5 return 5 - 2 = 3, placing 5 first.
        Collections.sort(result, new Comparator<UserModeInfo>() {
            @Override
            public int compare(UserModeInfo userModeInfo, UserModeInfo t1) {
                return t1.getCount() - userModeInfo.getCount();
            }
        });
        return result;
    }

    /**
     * Builds like rows with the count in sort, drops users with zero likes, and sorts by likes
     * descending.
     */
    private List<UserModeInfo> queryMostAdmireList(boolean queryFollowers) {
        List<UserModeInfo> result = new ArrayList<>();
        List<Map.Entry<UserBean, Integer>> mostLike = CalculateUtil.getMostLikers(queryFollowers);

        Iterator<Map.Entry<UserBean, Integer>> iterator = mostLike.iterator();

        while (iterator.hasNext()) {
            Map.Entry<UserBean, Integer> entry = iterator.next();
            Long id = entry.getKey().getUserId();
            long counts = (int) entry.getValue();
            UserModeInfo mostLikeModeInfo = new UserModeInfo();
            mostLikeModeInfo.setType(InsightsListDetailsActivity.MOST_ADMIRE_TYPE);
            mostLikeModeInfo.setSort((int) counts);
            mostLikeModeInfo.setId(id);
            mostLikeModeInfo.setTitle(entry.getKey().getUserName());
            mostLikeModeInfo.setDescription(entry.getKey().getFullName());
            mostLikeModeInfo.setName(entry.getKey().getProfilePicUrl());
            if (counts != 0) {
                result.add(mostLikeModeInfo);
            }
        }
        // Descending by like count, the same subtraction pattern as the comment list.
        Collections.sort(result, new Comparator<UserModeInfo>() {
            @Override
            public int compare(UserModeInfo userModeInfo, UserModeInfo t1) {
                return t1.getSort() - userModeInfo.getSort();
            }
        });
        return result;
    }


    /**
     * Defaults to 0 when the extra is missing, which matches none of the six types.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        insightsType = intent.getIntExtra(EXTRA_INSIGHTS_TYPE, 0);
    }

    /**
     * Sets up the bottom panels for the current list. Subscribers get both panels hidden; locked,
     * non-empty lists get the record query, video callbacks and buttons; anything else gets the
     * no-video panel when the list is empty or the ad check fails.
     */
    private void updateUnlockState(final List<UserModeInfo> datas) {
        // Returns early, so subscribers get no record query, ad callback or button listeners.
        if (AccountManager.getInstance().isSubscribed()) {
            findViewById(R.id.watch_no_view).setVisibility(View.GONE);
            findViewById(R.id.watch_unlock_view).setVisibility(View.GONE);
            return;
        }

        // A null or empty list falls to the else branch, since there is nothing to unlock.
        if (needsUnlock && datas != null && datas.size() > 0) {
            List<String> allIds = new ArrayList();
            for (UserModeInfo user : datas) {
                allIds.add(String.valueOf(user.getId()));
            }
            // Sends every row id with the scene number; the callback treats an empty result as
            // fully unlocked and each returned id as a row still locked.
            UnfollowRecordUtil.queryRecords(String.valueOf(pointType), allIds, new ResultCallback<List<String>>() {
                @Override
                public void onResult(List<String> uIds) {
                    Logger.debug(TAG, "checkAllRecord " + uIds);
                    // With nothing left to unlock, the watch panel is hidden and all rows rebind
                    // so their masks clear.
                    if (uIds.size() == 0) {
                        allUnlocked = true;
                        findViewById(R.id.watch_unlock_view).setVisibility(View.GONE);
                        adapter.notifyItemRangeChanged(0, datas.size());
                    } else {
                        allUnlocked = false;
                        // Maps each returned id to its row position, which later feeds the random
                        // pick in onAdComplete.
                        for (UserModeInfo user : datas) {
                            if (uIds.contains(String.valueOf(user.getId()))) {
                                randomLockPositions.add(datas.indexOf(user));
                            }
                        }
                    }
                }
            });

            // Registers the callback that reacts to video playback; the watch button below only
            // starts playback.
            AdManager.getInstance().showVideoAd(new AdManager.AdCallback() {
                @Override
                public void onAdShowing() {
                    Logger.debug(TAG, "onAdShowing");
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onAdComplete() {
                    Logger.debug(TAG, "onAdComplete");
                    // When no locked positions remain, or the record query has not filled them
                    // yet, a finished video unlocks nothing.
                    int listLong = randomLockPositions.size();
                    if (listLong <= 0) {
                        return;
                    }

                    // a finished video unlocks one randomly chosen locked row
                    int rn = new Random().nextInt(listLong);
                    lockedPosition = randomLockPositions.get(rn);
                    // rn is an int, so remove(int) drops the entry at that index, not an entry
                    // equal to rn.
                    randomLockPositions.remove(rn);

                    Logger.debug(TAG, "random lock " + rn + "item data");

                    // Saves the unlock so later binds and later visits find a record for this row
                    // and scene.
                    UnfollowRecordUtil.saveRecord(String.valueOf(datas.get(lockedPosition).getId()), String.valueOf(pointType));
                    adapter.notifyItemChanged(lockedPosition);
                    recyclerView.smoothScrollToPosition(lockedPosition);
                    // Hides the watch panel once the last locked row has been unlocked.
                    if (randomLockPositions.size() == 0) {
                        findViewById(R.id.watch_unlock_view).setVisibility(View.GONE);
                    }

                }

                @Override
                public void onAdAllFailed() {
                }

                @Override
                public void onAdClosed() {

                }
            });


            // Each tap must pass the ad-count check first. It then plays a cached video if one is
            // ready, or loads one and shows the loading dialog while waiting.
            findViewById(R.id.watch_video_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (AdManager.getInstance().checkAdNumber(InsightsListDetailsActivity.this, "tag_from_user_insight")) {
                        BundleCreator.Builder builder = BundleCreator.create();
                        builder.put(TrackerKeys.SCENE, SceneConfig.getSceneName(pointType));
                        Analytics.getInstance().sentEvent(TrackerEvents.WATCH_VIDEO_CLICK, builder);
                        if (WatchVideoStrategy.getInstance().hasAvailableVideo()) {
                            Logger.debug(TAG, "play cached video ad");
                            WatchVideoStrategy.getInstance().playCachedVideo(0);
                        } else {
                            WatchVideoStrategy.getInstance().loadAndPlay(InsightsListDetailsActivity.this);
                            showLoadingDialog();
                        }
                    }
                }
            });

            // Logs the click with the scene name, then opens the purchase screen with the same
            // source tag used by the watch flow.
            findViewById(R.id.unlock_pro_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BundleCreator.Builder builder = BundleCreator.create();
                    builder.put(TrackerKeys.SCENE, SceneConfig.getSceneName(pointType));
                    Analytics.getInstance().sentEvent(TrackerEvents.UNLOCK_PRO_CLICK, builder);

                    GpActivity.start(InsightsListDetailsActivity.this, "tag_from_user_insight");
                }
            });

            // The stored flag limits this automatic purchase screen to a single opening; the flag
            // is set right after the launch.
            if (!PrefStore.isGpAdOut()) {
                GpActivity.start(this, "tag_ad_page");
                PrefStore.setGpAdOut(true);
            }
        } else {
            // This branch covers lists that need no unlock and lists that are empty.
            findViewById(R.id.watch_unlock_view).setVisibility(View.GONE);
            // The no-video panel appears when the list is empty or the non-UI ad-count check for
            // this scene fails, and it offers only the purchase button.
            if ((CollectionUtils.isEmpty(datas) || !AdManager.getInstance().checkAdNumberNotUi(String.valueOf(pointType)))) {
                findViewById(R.id.watch_no_view).setVisibility(View.VISIBLE);
                findViewById(R.id.unlock_pro_no_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GpActivity.start(InsightsListDetailsActivity.this, "tag_from_user_insight");
                    }
                });

                if (!PrefStore.isGpAdOut()) {
                    GpActivity.start(this, "tag_ad_page");
                    PrefStore.setGpAdOut(true);
                }
            }
        }
    }

    /**
     * Runs on the main thread when a LockSuccessEvent is posted and hides the guide pay view if
     * one is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockSucess(LockSuccessEvent event) {
        Logger.debug(TAG, "xxUserDlListActivity onLockSucess");
        if (guidPayView != null) {
            guidPayView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread; only a subscribed status changes anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubStatus(SubStatusEvent event) {
        if (event.isSubscribed()) {
            findViewById(R.id.watch_unlock_view).setVisibility(View.GONE);
            findViewById(R.id.watch_no_view).setVisibility(View.GONE);
            needsUnlock = false;
            // Clearing needsUnlock and then rebinding every row makes convert hide all masks.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Toolbar navigation handler that closes the screen; it carries the same source tag the ad and
     * purchase calls use.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        @LeaveShowAd(from = "tag_from_user_insight")
        public void onClick(View view) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // WatchVideoStrategy is a shared instance, so its listener is cleared here to stop
        // callbacks from reaching this finished screen.
        WatchVideoStrategy.getInstance().clearListener();
    }

    /**
     * Preloads interstitial ads only when the account has neither access nor ad-removal
     * permission.
     */
    private void loadCachedAd() {
        if (!(AccountManager.getInstance().hasAccess() || PrefStore.hasRemoveAdPermission())) {
            Logger.debug(TAG, "loadCachedScrrenAd start");
            InterstitialStrategyManager.getInstance().loadAds(0);
        }
    }
}
