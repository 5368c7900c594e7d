/*
 * Shows one user row in a list: avatar, names, a follow toggle, post thumbnails, an optional blur
 * mask and a selection checkbox. The owner calls bindData for each user, and rows may be reused.
 * bindData clears old thumbnails, shows either a placeholder or the user's images, and sets the
 * follow label from UserBean.isMeFollow. Tapping the follow button sends a follow or unfollow
 * request. On success the callback updates the bean, then updates the UI only while the view is
 * attached and the button's tag still matches that user, and then notifies the
 * FollowChangeListener. Name and thumbnail taps open the detail and post-list screens.
 */
package me.taltalor.app.module_details.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import me.dt.insapi.request.InsRequestCallBack;
import me.dt.insapi.request.api.followingcancel.FollowingCancelRequest;
import me.dt.insapi.request.api.followingcancel.FollowingCancelResponseData;
import me.dt.insapi.request.api.followingcreate.FollowingCreateRequest;
import me.dt.insapi.request.api.followingcreate.FollowingCreateResponseData;
import me.dt.insapi.response.InsBaseResponseData;
import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.util.CollectionUtils;
import me.taltalor.app.baselib.util.ImageLoader;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;
import me.taltalor.app.module_details.ad.AdTaskQueue.TaskState;
import me.taltalor.app.module_details.ad.UnfollowRecordUtil;
import me.taltalor.app.module_details.activity.UserInfoDetailActivity;
import me.taltalor.app.module_details.adapter.UserInfoListAdapter;
import me.taltalor.app.module_repost.activity.PostListActivity;

public class UserInfoItemView extends FrameLayout {

    private ImageView avatarView;
    private CheckBox selectCheckBox;
    private TextView followButton;
    private ImageView followLoading;
    private TextView fullNameText;
    private TextView userNameText;

    // image list container
    private LinearLayout imageListContainer;

    private ImageView postOneImage;
    private ImageView postTwoImage;
    private ImageView postThreeImage;
    private ImageView postFourImage;

    /**
     * Passed with the user id to UnfollowRecordUtil.hasRecord when bindData decides whether to
     * show the blur mask; the XML-inflation constructors do not supply one.
     */
    private String pageSource;
    /**
     * Context kept from construction; the blur callback uses it to look up mask drawables by name.
     */
    private Context context;
    private boolean checked;

    private UserBean userInfo;
    private FollowChangeListener listener;
    // empty container
    private View emptyContainer;
    private ImageView emptyIcon;
    private TextView emptyText;

    /**
     * Starts true, so request callbacks that arrive before the first attach still update views;
     * onDetachedFromWindow clears it so late callbacks leave the views alone.
     */
    private boolean attached = true;

    // 模糊绘制的View
    private ViewGroup contentContainer;
    private ImageView blurImage;
    private boolean blurEnable;

    /**
     * Called on every checkbox tap, whether the tap checks or unchecks the box.
     */
    private UserInfoListAdapter.LoadCallback selectListener;

    /**
     * Sent as the page title with follow and unfollow analytics and passed to the user detail
     * screen; it stays empty unless setEnterPageTitle is called.
     */
    private String enterPageTitle = "";

    public UserInfoItemView(@NonNull Context context,String pageSource) {
        super(context);
        initView(context,pageSource);
    }

    public UserInfoItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,"");
    }

    public UserInfoItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,"");
    }

    private void initView(Context context,String pageSource) {
        // Inflating against this view with attachToRoot false gives the inflated root its layout
        // params; addView then makes it this FrameLayout's only child.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_user_info_list, this, false);
        addView(view);
        // A list row spans the list's width.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        postOneImage = view.findViewById(R.id.post_one_iv);
        postTwoImage = view.findViewById(R.id.post_two_iv);
        postThreeImage = view.findViewById(R.id.post_three_iv);
        postFourImage = view.findViewById(R.id.post_four_iv);

        avatarView = view.findViewById(R.id.view_user_info_profile);
        followButton = view.findViewById(R.id.view_user_info_follow);
        fullNameText = view.findViewById(R.id.view_user_info_full_name);
        emptyContainer = view.findViewById(R.id.view_empty_container);
        emptyIcon = view.findViewById(R.id.view_empty_iv);
        emptyText = view.findViewById(R.id.view_empty_tv);
        imageListContainer = view.findViewById(R.id.view_user_info_image_list_container);
        userNameText = view.findViewById(R.id.view_user_info_user_name);
        followLoading = view.findViewById(R.id.view_user_info_follow_refresh);
        selectCheckBox = view.findViewById(R.id.select_cb);

        // The avatar and both name labels share one listener that opens the user detail screen.
        avatarView.setOnClickListener(userClickListener);
        userNameText.setOnClickListener(userClickListener);
        fullNameText.setOnClickListener(userClickListener);
        followButton.setOnClickListener(profileClickListener);

        // The checkbox toggles its own state; this listener only tells the adapter callback that
        // something changed.
        selectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectListener!=null){
                    selectListener.onLoadReady();
                }
            }
        });

        // The four thumbnail listeners differ only in the slot index (0 to 3) they pass to
        // PostListActivity.start.
        postOneImage.setOnClickListener(firstPostClickListener);
        postTwoImage.setOnClickListener(secondPostClickListener);
        postThreeImage.setOnClickListener(thirdPostClickListener);
        postFourImage.setOnClickListener(fourthPostClickListener);
        this.pageSource = pageSource;
        this.context = context;
        contentContainer = view.findViewById(R.id.item_content);
        blurImage = view.findViewById(R.id.item_blur_iv);
    }

    /**
     * Stores the user and listener that the click handlers read, so it must run before those
     * handlers can act on a user; position only chooses which blur mask variant is shown.
     */
    public void bindData(UserBean userInfo,FollowChangeListener listener,boolean blur,int position) {
        this.userInfo = userInfo;
        this.listener = listener;
        // Reset first, so a reused row never keeps the previous user's thumbnails, including slots
        // past this user's image count.
        resetImageBackgrounds();
        // Empty: hide list and show placeholder.
        if (userInfo.isPrivate() || userInfo.isPostImagesNull()) {
            imageListContainer.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);

            if (userInfo.isPrivate()) {
                emptyIcon.setImageResource(R.mipmap.img_private_list);
                emptyText.setText(getContext().getString(R.string.user_private));
            } else if (userInfo.isPostImagesNull()) {
                emptyIcon.setImageResource(R.mipmap.img_empty_list);
                emptyText.setText(getContext().getString(R.string.user_post_null));
            }
        } else {
            // Not empty: show list
            imageListContainer.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);

            loadPostImages(userInfo.getPostImages());
        }
        followLoading.setVisibility(View.GONE);
        // The user id tag lets request callbacks check that this row still shows the user they
        // were started for.
        followButton.setTag(this.userInfo.getUserId());

        ImageLoader.loadCached(getContext(), R.drawable.image_circle_bg, userInfo.getProfilePicUrl(), avatarView);
        userNameText.setText(userInfo.getUserName());
        fullNameText.setText(userInfo.getFullName());

        setFollowText(this.userInfo.isMeFollow());

        // A fresh token per bind lets the async record lookup tell whether the row was re-bound
        // before its answer came back.
        final Object bindToken = new Object();
        blurImage.setTag(bindToken);
        if(blur){
            UnfollowRecordUtil.hasRecord(String.valueOf(this.userInfo.getUserId()), pageSource, new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean isHas) {
                    // A different tag means bindData ran again for another user, so this stale
                    // result is dropped.
                    if (blurImage.getTag() != bindToken) {
                        return;
                    }
                    if (!isHas) {
                        // The mask cycles through five variants by position; for example, position
                        // 7 gives 7 % 5 + 1 = 3, which is "mask_fuzzy_type2_3".
                        int sourceId = position % 5 + 1;
                        String blurResName = "mask_fuzzy_type2_" + sourceId;
                        int resId = context.getResources().getIdentifier(blurResName, "mipmap", context.getPackageName());
                        blurImage.setVisibility(View.VISIBLE);
                        blurImage.setImageResource(resId);
                    } else {
                        blurImage.setVisibility(View.GONE);
                    }
                }
            });
        }else{
            // With blur off the mask is hidden at once, and no lookup is made.
            blurImage.setVisibility(View.GONE);
        }
        blurEnable = blur;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Other task states leave the spinner as it is.
     */
    public void onRequestStateChanged(TaskState state) {
        if (state == TaskState.EXCUTING) {
            showFollowLoading();
        } else if (state == TaskState.EXCUTED || state == TaskState.FAILED) {
            hideFollowLoading();
        }
    }

    /**
     * The selected state lets the button's drawable style follow and unfollow differently.
     */
    private void setFollowText(boolean state) {
        followButton.setText(state ? "UnFollow" : "Follow");
        followButton.setSelected(state);
    }

    private View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The spinner blanks the label; a callback's setFollowText puts it back.
            showFollowLoading();

            BundleCreator.Builder builder = BundleCreator.create();

            builder.put(TrackerKeys.KEY_PAGE_TITLE,enterPageTitle);
            // The request is chosen by the bean's current state, so tapping while the label reads
            // "UnFollow" sends a cancel request.
            if (userInfo.isMeFollow()) {
                unfollowUser(userInfo);

                Analytics.getInstance().sentEvent(TrackerEvents.UNFOLLOW_CLICK,builder);
            } else {
                followUser(userInfo);

                Analytics.getInstance().sentEvent(TrackerEvents.FOLLOW_CLICK,builder);
            }

            // Counted on every tap, before either request finishes and whether or not it succeeds.
            PrefStore.incrementSpRecordTimes("follow_or_unFollow");
        }
    };

    private View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing opens when no user is bound or the user name is empty.
            if (userInfo == null || TextUtils.isEmpty(userInfo.getUserName())) {
                return;
            }
            UserInfoDetailActivity.start(getContext(), userInfo.getUserId()+"", userInfo.getUserName(),enterPageTitle,userInfo.getProfilePicUrl());
        }
    };

    /**
     * Any non-ImageView children of the thumbnail container are left untouched.
     */
    private void resetImageBackgrounds() {
        for (int i = 0; i < imageListContainer.getChildCount(); ++i) {
            View iv = imageListContainer.getChildAt(i);
            if (iv instanceof ImageView) {
                ((ImageView) iv).setImageResource(R.drawable.image_round_bg);
            }
        }
    }

    private View.OnClickListener firstPostClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (userInfo == null) {
                return;
            }

            // The extra arguments are fixed: false, an empty string, two nulls and false,
            // identical in all four thumbnail listeners.
            PostListActivity.start(getContext(), String.valueOf(userInfo.getUserId()), userInfo.getUserName(),userInfo.getProfilePicUrl(),
                    0, false, "", null,null,false);
        }
    };

    private View.OnClickListener secondPostClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (userInfo == null) {
                return;
            }

            PostListActivity.start(getContext(), String.valueOf(userInfo.getUserId()), userInfo.getUserName(), userInfo.getProfilePicUrl(),
                    1, false, "", null, null, false);
        }
    };

    private View.OnClickListener thirdPostClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (userInfo == null) {
                return;
            }

            PostListActivity.start(getContext(), String.valueOf(userInfo.getUserId()), userInfo.getUserName(), userInfo.getProfilePicUrl(),
                    2, false, "", null, null, false);
        }
    };

    private View.OnClickListener fourthPostClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (userInfo == null) {
                return;
            }

            PostListActivity.start(getContext(), String.valueOf(userInfo.getUserId()), userInfo.getUserName(), userInfo.getProfilePicUrl(),
                    3, false, "", null, null, false);
        }
    };

    /**
     * Mode 1 shows the checkbox. Mode 2 unchecks and hides it, so leaving selection mode drops the
     * checked state. Any other value changes nothing.
     */
    public void setMode(int mode) {
        if (mode == 1) {
            selectCheckBox.setVisibility(VISIBLE);
        } else if (mode == 2) {
            selectCheckBox.setChecked(false);
            selectCheckBox.setVisibility(GONE);
        }
    }

    public void selectItem() {
        // Changes only the box; setOnSelectChanged's callback fires on user taps, not here.
        selectCheckBox.setChecked(true);
    }

    public void deselectItem() {
        selectCheckBox.setChecked(false);
    }

    public void setOnSelectChanged(UserInfoListAdapter.LoadCallback listener) {
        selectListener = listener;
    }

    /**
     * 关注用户
     */
    private void followUser(final UserBean userBean) {

        FollowingCreateRequest followingCreateRequest;
        // The request carries the stored uid and device id along with the target user's id as a
        // string.
        followingCreateRequest = new FollowingCreateRequest(PrefStore.getUid(),
                userBean.getUserId()+"", PrefStore.getDeviceId());
        followingCreateRequest.execute(new InsRequestCallBack() {
            @Override
            public void onSuccess(int httpCode, InsBaseResponseData responseData) {
                // The response is cast to the create-follow type before handleSuccess runs.
                handleSuccess(httpCode, (FollowingCreateResponseData) responseData);
            }


            public void handleSuccess(int httpCode, FollowingCreateResponseData responseData) {
                // The model is updated before the attached check, so the bean keeps the new state
                // even if this row left the window and is later re-bound.
                userBean.setMeFollow(true);
                if (!attached) {
                    return;
                }
                hideFollowLoading();

                Logger.debug("morgan",userBean.getUserName());

                // The label changes only if the button still carries this user's id; a re-bound
                // row keeps showing its new user's state.
                if (followButton.getTag() == userBean.getUserId()) {
                    setFollowText(userBean.isMeFollow());
                }
                // Reached only on success while attached, so a failure never notifies the
                // listener.
                notifyFollowChanged();
            }

            @Override
            public void onFailure(int httpCode, String msg) {
                if (!attached) {
                    return;
                }
                // The bean is unchanged on failure, so setFollowText restores the label that
                // showFollowLoading blanked.
                if (followButton.getTag() == userBean.getUserId()) {
                    hideFollowLoading();
                    setFollowText(userBean.isMeFollow());
                }
            }
        });
    }

    /**
     * 取消关注用户
     */
    private void unfollowUser(final UserBean userBean) {
        // Same flow as followUser, except that success sets the follow flag to false.
        FollowingCancelRequest followingCancelRequest = new FollowingCancelRequest(PrefStore.getUid(),
                userBean.getUserId()+"", PrefStore.getDeviceId());
        followingCancelRequest.execute(new InsRequestCallBack() {
            @Override
            public void onSuccess(int httpCode, InsBaseResponseData responseData) {
                handleSuccess(httpCode, (FollowingCancelResponseData) responseData);
            }

            public void handleSuccess(int httpCode, FollowingCancelResponseData responseData) {
                // As in followUser, the model updates before the attached check.
                userBean.setMeFollow(false);
                if (!attached) {
                    return;
                }
                hideFollowLoading();

                if (followButton.getTag() == userBean.getUserId()) {
                    setFollowText(userBean.isMeFollow());
                }

                notifyFollowChanged();

            }

            @Override
            public void onFailure(int httpCode, String msg) {
                if (!attached) {
                    return;
                }
                // The spinner is hidden and the label restored only when the row still shows this
                // user.
                if (followButton.getTag() == userBean.getUserId()) {
                    hideFollowLoading();
                    setFollowText(userBean.isMeFollow());
                }
            }
        });
    }

    /**
     * listener comes from the latest bindData and may be null.
     */
    private void notifyFollowChanged() {
        if (listener != null) {
            listener.onFollowChanged();
        }
    }

    /**
     * A new rotate animation is loaded on each call and attached to the spinner view.
     */
    private void showFollowLoading() {
        followLoading.setVisibility(View.VISIBLE);
        followButton.setText("");
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
        followLoading.setAnimation(operatingAnim);
    }

    /**
     * Clearing the animation before hiding stops the spinner's rotation.
     */
    private void hideFollowLoading() {
        followLoading.clearAnimation();
        followLoading.setVisibility(View.GONE);
    }

    /**
     * Fills thumbnail slots in order, and extra slots keep the placeholder from
     * resetImageBackgrounds. For example, 2 images and 4 child views load slots 0 and 1, then
     * return at i = 2.
     */
    private void loadPostImages(List<String> images) {
        if (CollectionUtils.isEmpty(images)) {
            return;
        }

        for (int i = 0; i < imageListContainer.getChildCount(); ++i) {
            if (i >= images.size()) {
                return;
            }
            // A null entry leaves its slot on the placeholder, and later entries still load.
            if (images.get(i) == null) {
                continue;
            }

            if (imageListContainer.getChildAt(i) instanceof ImageView) {
                // The last argument, 30, is passed to loadRounded with the image_bg placeholder
                // for each thumbnail.
                ImageLoader.loadRounded(getContext(), R.drawable.image_bg, images.get(i),
                        (ImageView) imageListContainer.getChildAt(i), 30);
            }
        }
    }

    /**
     * Called after a follow or unfollow request succeeds while the row is attached.
     */
    public interface FollowChangeListener {
        void onFollowChanged();
    }

    public void setEnterPageTitle(String title){
        enterPageTitle = title;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A repeated detach returns early, so the animation is cleared once per attach.
        if (!attached) {
            return;
        }
        attached = false;
        // Stops a spinner that is still rotating when the row leaves the window.
        followLoading.clearAnimation();
    }
}
