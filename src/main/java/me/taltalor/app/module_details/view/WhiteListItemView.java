/*
 * Renders one list row for a user, with a profile picture, names, a remove button and up to four
 * post thumbnails. bind fills the row from a WhiteListItemBean, and the click listeners read the
 * stored user fields at tap time. Because of that, every tap reflects the most recent bind. The
 * thumbnails are either loaded or replaced by an empty-state panel, and the panel shows whether
 * the account is private or has no posts. Removal is not done here; the bound bean is handed to
 * the OnRemoveListener passed to bind.
 */
package me.taltalor.app.module_details.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.taltalor.app.baselib.util.CollectionUtils;
import me.taltalor.app.baselib.util.ImageLoader;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;
import me.taltalor.app.module_database.greendao_ins_module.WhiteListItemBean;
import me.taltalor.app.module_details.activity.UserInfoDetailActivity;
import me.taltalor.app.module_repost.activity.PostListActivity;

public class WhiteListItemView extends FrameLayout{

    private Context context;
    private ImageView postOneImage;
    private ImageView postTwoImage;
    private ImageView postThreeImage;
    private ImageView postFourImage;
    private ImageView profileImage;
    private TextView followButton;
    private TextView fullNameView;
    private LinearLayout imageListContainer;
    private TextView userNameView;
    private WhiteListItemBean item;
    private UserBean userInfo;

    private View emptyContainer;
    private ImageView emptyIcon;
    private TextView emptyText;

    /**
     * Set on each bind; the remove click reads it when tapped rather than when bound.
     */
    private OnRemoveListener removeListener;

    /**
     * Sent to the user detail screen when a profile is opened; it stays empty unless
     * setEnterPageTitle is called first.
     */
    private String enterPageTitle = "";

    public WhiteListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public WhiteListItemView(Context context) {
        this(context, null);
    }

    public WhiteListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        this.context = context;

        View itemView = LayoutInflater.from(this.context).inflate(R.layout.view_user_info_list, this, false);
        addView(itemView);
        // A list row spans the list's width.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        postOneImage = itemView.findViewById(R.id.post_one_iv);
        postTwoImage = itemView.findViewById(R.id.post_two_iv);
        postThreeImage = itemView.findViewById(R.id.post_three_iv);
        postFourImage = itemView.findViewById(R.id.post_four_iv);
        profileImage = itemView.findViewById(R.id.view_user_info_profile);
        followButton = itemView.findViewById(R.id.view_user_info_follow);
        fullNameView = itemView.findViewById(R.id.view_user_info_full_name);
        emptyContainer = itemView.findViewById(R.id.view_empty_container);
        emptyIcon = itemView.findViewById(R.id.view_empty_iv);
        emptyText = itemView.findViewById(R.id.view_empty_tv);
        imageListContainer = itemView.findViewById(R.id.view_user_info_image_list_container);
        userNameView = itemView.findViewById(R.id.view_user_info_user_name);
    }

    /**
     * A null bean returns early and leaves the row showing whatever it was last bound to.
     * Otherwise the user is taken from the bean's fans info, and the listeners set here use that
     * user.
     */
    public void bind(final WhiteListItemBean bean, OnRemoveListener removeListener) {
        if (bean == null) {
            return;
        }
        item = bean;
        userInfo = item.getFansInfoBean();
        this.removeListener = removeListener;

        // Thumbnails are reset first so a row bound again for another user never keeps the
        // previous user's images in slots the new list does not fill.
        clearPostImages();
        // A private account takes precedence: its message is shown even when the post list is also
        // empty.
        if (userInfo.isPrivate() || userInfo.isPostImagesNull()) {
            imageListContainer.setVisibility(GONE);
            emptyContainer.setVisibility(VISIBLE);
            if (userInfo.isPrivate()) {
                emptyIcon.setImageResource(R.mipmap.img_private_list);
                emptyText.setText(getContext().getString(R.string.user_private));
            } else if (userInfo.isPostImagesNull()) {
                emptyIcon.setImageResource(R.mipmap.img_empty_list);
                emptyText.setText(getContext().getString(R.string.user_post_null));
            }
        } else {
            imageListContainer.setVisibility(VISIBLE);
            emptyContainer.setVisibility(GONE);
            loadPostImages(userInfo.getPostImages());
        }

        // The user id is stored on the button as its tag, and the button always reads as the
        // remove label in this row.
        followButton.setTag(userInfo.getUserId());
        ImageLoader.loadCached(context, R.drawable.image_circle_bg, userInfo.getProfilePicUrl(), profileImage);
        userNameView.setText(userInfo.getUserName());
        fullNameView.setText(userInfo.getFullName());
        followButton.setText(context.getString(R.string.white_list_remove));

        profileImage.setOnClickListener(profileClickListener);
        userNameView.setOnClickListener(profileClickListener);
        fullNameView.setOnClickListener(profileClickListener);

        // The bean is captured from this call, while the listener is looked up from the field when
        // tapped, so a null listener makes the tap do nothing.
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WhiteListItemView.this.removeListener != null) {
                    WhiteListItemView.this.removeListener.onRemove(bean);
                }
            }
        });

        // Each thumbnail has its own listener, so a tap opens the post list at that thumbnail's
        // position.
        postOneImage.setOnClickListener(postOneClickListener);
        postTwoImage.setOnClickListener(postTwoClickListener);
        postThreeImage.setOnClickListener(postThreeClickListener);
        postFourImage.setOnClickListener(postFourClickListener);
    }

    // Resets every post thumbnail to the placeholder before new images are loaded
    private void clearPostImages() {
        for (int i = 0; i < imageListContainer.getChildCount(); i++) {
            View view = imageListContainer.getChildAt(i);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(R.drawable.image_round_bg);
            }
        }
    }

    /**
     * Pairs child i of the container with URL i and stops at the shorter of the two. For example,
     * with 2 URLs and 4 thumbnail children, children 0 and 1 are loaded and children 2 and 3 keep
     * the placeholder set by clearPostImages. Null URLs and children that are not ImageViews are
     * skipped.
     */
    private void loadPostImages(List<String> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        for (int i = 0; i < imageListContainer.getChildCount(); i++) {
            if (i >= list.size()) {
                return;
            }
            if (list.get(i) != null && imageListContainer.getChildAt(i) instanceof ImageView) {
                ImageLoader.loadRounded(getContext(), R.drawable.image_bg, list.get(i), (ImageView) imageListContainer.getChildAt(i), 30);
            }
        }
    }

    /**
     * Shared by the picture and both name views. The detail screen is opened only when a user name
     * exists; the numeric id is passed as a string by concatenation.
     */
    private OnClickListener profileClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (item == null) {
                return;
            }
            if (!TextUtils.isEmpty(userInfo.getUserName())) {
                UserInfoDetailActivity.start(getContext(),
                        userInfo.getUserId() + "",
                        userInfo.getUserName(),
                        enterPageTitle,
                        userInfo.getProfilePicUrl());
            }
        }
    };

    /**
     * Each of the four post listeners opens the same user's post list and differs only in the
     * index it passes, 0 to 3, matching its thumbnail's position. All of them do nothing before
     * the first successful bind.
     */
    private OnClickListener postOneClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (item == null) {
                return;
            }
            PostListActivity.start(getContext(), String.valueOf(userInfo.getUserId()), userInfo.getUserName(), userInfo.getProfilePicUrl(), 0, false, "", null, null, false);
        }
    };

    private OnClickListener postTwoClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (item == null) {
                return;
            }
            PostListActivity.start(getContext(), String.valueOf(userInfo.getUserId()), userInfo.getUserName(), userInfo.getProfilePicUrl(), 1, false, "", null, null, false);
        }
    };

    private OnClickListener postThreeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (item == null) {
                return;
            }
            PostListActivity.start(getContext(), String.valueOf(userInfo.getUserId()), userInfo.getUserName(), userInfo.getProfilePicUrl(), 2, false, "", null, null, false);
        }
    };

    private OnClickListener postFourClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (item == null) {
                return;
            }
            PostListActivity.start(getContext(), String.valueOf(userInfo.getUserId()), userInfo.getUserName(), userInfo.getProfilePicUrl(), 3, false, "", null, null, false);
        }
    };

    /**
     * Must be called before a profile tap to have any effect, since the profile listener reads the
     * field at click time.
     */
    public void setEnterPageTitle(String enterPageTitle) {
        this.enterPageTitle = enterPageTitle;
    }

    public interface OnRemoveListener {
        void onRemove(WhiteListItemBean bean);
    }
}
