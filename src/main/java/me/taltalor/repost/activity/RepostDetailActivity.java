/*
 * Shows one saved post (an image, or a video with its poster image) in a detail screen, lets the
 * user place a username watermark in one of four corners or hide it, pick its text colour,
 * optionally copy the caption, and share the media. onCreate reads the NodeItem extra, builds the
 * views, applies the watermark style, optionally starts a download, prepares the player and starts
 * the countdown label. Download completion reaches the activity by two routes, the
 * DownloadTaskListener onFinish callback and a DownloadResultEvent on the event bus, and both
 * prepare the player and hide the spinner. The four position flags, noWatermark and isDarkTextMode
 * are shared state that updateWatermarkStyle reads to redraw the buttons and the watermark
 * background. On share, an image is re-rendered from the on-screen layout, so the watermark is
 * burned into a new JPEG, while a video file is shared as downloaded.
 */
package me.taltalor.repost.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.dt.libbase.base.app.handler.WeakHandler;
import me.dt.libbase.base.app.structure.BaseActivity;
import me.dt.libbase.base.util.common.app.AppUtil;
import me.dt.libbase.base.util.common.screem.ScreenUtils;
import me.dt.libbase.base.util.ui.widget.DrawableCreator;
import me.dt.libok.download.DownloadTaskListener;
import me.taltalor.app.baselib.App;
import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.util.IntentUtils;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.baselib.util.ImageLoader;
import me.taltalor.app.baselib.util.TimeUtil;
import me.taltalor.app.baselib.util.ToastUtil2;
import me.taltalor.app.baselib.util.ViewUtil;
import me.taltalor.app.data.analysis.FileUtils;
import me.taltalor.app.data.analysis.Md5Utils;
import me.taltalor.app.data.InsDataAnalyzeHelper;
import me.taltalor.app.data.mode.repost.NodeItem;
import me.taltalor.app.module_database.greendao_ins_module.PostDownloadInfoBean;
import me.taltalor.repost.DownloadResultEvent;
import me.taltalor.repost.RepostEvents;
import me.taltalor.repost.R;
import me.taltalor.repost.download.DownloadManager;
import me.taltalor.repost.player.ExoPlayerManager;
import me.taltalor.repost.view.RepostScrollView;
import me.taltalor.repost.view.VideoPlayerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reachable through the "/repost/detail" route or the static start helper, which both rely on the
 * "image_video" and "jump_from" extras read in readIntentExtras.
 */
@Route(path = "/repost/detail")
public class RepostDetailActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener, DownloadTaskListener {

    /**
     * The post being shown; its localVideoPath or localImagePath is filled in by startDownload and
     * later checked by the share click.
     */
    private NodeItem nodeItem;

    private ImageView repostIcon;
    private TextView usernameTv;
    private ImageView watermarkLeftDownIv, watermarkRightDownIv, watermarkLeftTopIv, watermarkRightTopIv, watermarkNoShowIv;
    private TextView watermarkLightTv, watermarkDarkTv;
    private ImageView videoDownloadingIv;
    private TextView captionTv;
    private TextView timeLineTv;
    private ImageView detailImageIv;

    private RelativeLayout imageVideoLayout;

    /**
     * Set once in initViews from whether video_url is non-empty, and it chooses between the player
     * overlays and the image layout everywhere after that.
     */
    private boolean isVideo;
    /**
     * True only after the hide button is pressed; any position button sets it back to false.
     */
    private boolean noWatermark;
    /**
     * Starts true so the first updateWatermarkStyle call in onCreate puts the watermark
     * bottom-left. The position handlers keep at most one of these four flags true.
     */
    private boolean watermarkLeftDownSelected = true;
    private boolean watermarkRightDownSelected;
    private boolean watermarkLeftTopSelected;
    private boolean watermarkRightTopSelected;

    /**
     * Rebuilt on every updateWatermarkStyle call; each of the four differs only in which slot of
     * its radius array carries the corner radius, and the one matching the selected position
     * becomes the watermark background.
     */
    private DrawableCreator.ShapeBuilder firstWatermarkShape;
    private DrawableCreator.ShapeBuilder secondWatermarkShape;
    private DrawableCreator.ShapeBuilder thirdWatermarkShape;
    private DrawableCreator.ShapeBuilder fourthWatermarkShape;
    /**
     * True gives the black repost icon and dark username colour, false the white ones; note that
     * the watermark_light_tv button is the one that sets it true.
     */
    private boolean isDarkTextMode = true;
    private SwitchCompat captionSwitch;
    /**
     * Mirrors the caption switch; when true, a share click copies the caption to the clipboard
     * before sharing.
     */
    private boolean isCaptionChecked;

    /**
     * Folder and file name of the JPEG rendered on an image share; savedFilePath is what
     * shareMedia sends when isVideo is false.
     */
    private File saveDir;
    private String savedFilePath;
    /**
     * Inflated without a parent in initViews and then moved between the image layout and the
     * player overlays, so it must be removed from its old parent before each add.
     */
    private View watermarkView;
    /**
     * Height divided by width of the post image, used to size the media area to the screen width.
     */
    private float imageAspectRatio;

    private VideoPlayerView videoPlayerView;
    /**
     * Both are created only inside setupPlayer, so for image posts they stay null and
     * startProgressUpdates and onDestroy skip them.
     */
    private WeakHandler handler;
    private Runnable progressUpdater;
    /**
     * Defaults to true when the extra is absent, and in that case onCreate starts no download.
     */
    private boolean jumpFrom = true;
    /**
     * Written by the player's analytics listener and read by progressUpdater, so the countdown
     * only changes once the player is ready or has ended.
     */
    private int playbackState = Player.STATE_IDLE;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repost_detail_m);
        // Registers this activity for download callbacks before anything can start a download, so
        // onFinish can reach it.
        DownloadManager.getInstance().setListener(this);

        // Order matters: initViews reads nodeItem and imageAspectRatio, and updateWatermarkStyle
        // needs the views and isVideo that initViews sets.
        readIntentExtras();
        initViews();
        updateWatermarkStyle();

        // Only a caller that passes jump_from false makes this screen fetch or look up the media
        // itself.
        if (!jumpFrom ) {
            startDownload();
        }

        // Builds the player right away; if localVideoPath is still empty, the player gets no media
        // source until a later setupPlayer call after the download.
        setupPlayer();

        // Does nothing unless setupPlayer just created the handler, which happens only for posts
        // with a video_url.
        startProgressUpdates();
    }

    /**
     * Reads the post and the jump flag from the intent and derives the media aspect ratio; a width
     * of zero or less falls back to a square, so the division in the else branch never divides by
     * zero.
     */
    private void readIntentExtras() {
        nodeItem = (NodeItem) getIntent().getSerializableExtra("image_video");
        jumpFrom = getIntent().getBooleanExtra("jump_from", true);

        if (nodeItem.imgWidth <= 0) {
            imageAspectRatio = 1f;
        } else {
            // Example: a 1080 by 1350 image gives 1350 / 1080f = 1.25, so on a 1080-pixel-wide
            // screen the media area becomes 1350 pixels tall.
            imageAspectRatio = nodeItem.imgHeight / (float) nodeItem.imgWidth;
        }
    }

    /**
     * Looks up a stored download record keyed by urlMd5 and either reuses its local path or starts
     * a new download of the video or display image.
     */
    private void startDownload() {
        if (nodeItem == null) {
            return;
        }

        // Computed once and captured by the callback, so the branch taken matches the spinner
        // started here.
        final boolean hasVideo = !TextUtils.isEmpty(nodeItem.video_url);
        if (hasVideo) {
            startLoadingAnimation();
        }
        InsDataAnalyzeHelper.getInstance().loadPostDownloadInfo(new ResultCallback<PostDownloadInfoBean>() {
            @Override
            public void onResult(PostDownloadInfoBean infoBean) {
                // A missing record or one with an empty path counts as not downloaded yet.
                if (infoBean == null ||
                        TextUtils.isEmpty(infoBean.getLocalMediaPath())) {
                    if (hasVideo) {
                        DownloadManager.getInstance().download(true, nodeItem.video_url);
                        // The path DownloadManager reports is stored at once; the share click
                        // checks whether that file exists and shows the download_ing toast until
                        // it does.
                        nodeItem.localVideoPath = DownloadManager.getInstance().getFilePath();
                    } else {
                        DownloadManager.getInstance().download(false, nodeItem.display_url);
                        nodeItem.localImagePath = DownloadManager.getInstance().getFilePath();
                    }
                } else {
                    if (hasVideo) {
                        nodeItem.localVideoPath = infoBean.getLocalMediaPath();
                        // A video found on disk needs no download, so the player is rebuilt now
                        // with the local file instead of waiting for onFinish.
                        setupPlayer();
                    } else {
                        nodeItem.localImagePath = infoBean.getLocalMediaPath();
                    }
                }
            }
        }, nodeItem.urlMd5);
    }

    /**
     * Builds one shape per watermark position with a 6 dp radius; the radius sits in a different
     * slot of the array for each, so only one corner of the watermark background is rounded.
     */
    private void buildCornerShapes() {
        float cornerRadius = ScreenUtils.dp2px(App.context, 6);

        firstWatermarkShape = new DrawableCreator.ShapeBuilder(isDarkTextMode ? "" : "");
        firstWatermarkShape
                .setShape(GradientDrawable.RECTANGLE)
                .setCornerRadii(new float[] {0, cornerRadius, 0, 0});

        secondWatermarkShape = new DrawableCreator.ShapeBuilder(isDarkTextMode ? "" : "");
        secondWatermarkShape
                .setShape(GradientDrawable.RECTANGLE)
                .setCornerRadii(new float[] {cornerRadius, 0, 0, 0});

        thirdWatermarkShape = new DrawableCreator.ShapeBuilder(isDarkTextMode ? "" : "");
        thirdWatermarkShape
                .setShape(GradientDrawable.RECTANGLE)
                .setCornerRadii(new float[] {0, 0, cornerRadius, 0});

        fourthWatermarkShape = new DrawableCreator.ShapeBuilder(isDarkTextMode ? "" : "");
        fourthWatermarkShape
                .setShape(GradientDrawable.RECTANGLE)
                .setCornerRadii(new float[] {0, 0, 0, cornerRadius});
    }

    /**
     * Redraws the watermark from the shared flags: button backgrounds, overlay placement for the
     * bottom-left case, icon and text colour for the colour mode, then the background shape of
     * whichever position is selected.
     */
    private void updateWatermarkStyle() {
        buildCornerShapes();
        // Only the bottom-left case re-places the watermark here; the other positions are placed
        // by their click handlers after this method returns.
        if (watermarkLeftDownSelected) {
            watermarkLeftDownIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_first_selected));
            watermarkLeftTopIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_middle_default));
            watermarkRightDownIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_middle_default));
            watermarkRightTopIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_middle_default));
            watermarkNoShowIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_last_default));

            if (isVideo) {
                videoPlayerView.setBottomStartOverlay(watermarkView);
            } else {
                // Removing first is required because watermarkView may already be a child of this
                // layout, and a view with a parent cannot be added again.
                imageVideoLayout.removeView(watermarkView);
                imageVideoLayout.addView(ViewUtil.alignBottomLeft(this, watermarkView));
            }
        }

        // Only the button highlights change here; detaching the watermark is done by the hide
        // click handler.
        if (noWatermark) {
            watermarkLeftDownIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_first_default));
            watermarkLeftTopIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_middle_default));
            watermarkRightDownIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_middle_default));
            watermarkRightTopIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_middle_default));
            watermarkNoShowIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_last_selected));
        }

        if (isDarkTextMode) {
            repostIcon.setImageResource(R.drawable.icon_repost_black);
            usernameTv.setTextColor(getResources().getColor(R.color.text_color_dark));
        } else {
            repostIcon.setImageResource(R.drawable.icon_repost_white);
            usernameTv.setTextColor(getResources().getColor(R.color.white));
        }

        // If no position flag is true, as after the hide button, the watermark keeps whatever
        // background it had.
        if (watermarkLeftDownSelected) {
            watermarkView.setBackground(firstWatermarkShape.build());
        }
        if (watermarkRightDownSelected) {
            watermarkView.setBackground(secondWatermarkShape.build());
        }
        if (watermarkLeftTopSelected) {
            watermarkView.setBackground(thirdWatermarkShape.build());
        }
        if (watermarkRightTopSelected) {
            watermarkView.setBackground(fourthWatermarkShape.build());
        }
    }

    /**
     * Inflates the watermark, fills it with the post owner's name and avatar, sizes the media
     * area, styles the controls, wires every click listener to this activity and decides between
     * image and video mode.
     */
    private void initViews() {
        watermarkView = LayoutInflater.from(this).inflate(R.layout.view_repost_watermark, null);
        repostIcon = watermarkView.findViewById(R.id.watermark_repost_iv);
        ImageView profileIv = watermarkView.findViewById(R.id.watermark_profile_iv);
        usernameTv = watermarkView.findViewById(R.id.watermark_username_tv);
        // Reads nodeItem before the null check further down, so this method depends on
        // readIntentExtras having set it.
        usernameTv.setText(nodeItem.localUserName);

        ImageLoader.loadCached(
                this,
                R.drawable.bg_repost_item_profile_placeholder,
                nodeItem.localProfile,
                profileIv);

        //tool bar
        Toolbar detailToolBar = findViewById(R.id.repost_detail_tb);
        detailToolBar.setNavigationIcon(R.drawable.img_repost_back);
        detailToolBar.setNavigationOnClickListener(v -> onBackClicked(v));

        DrawableCreator.ShapeBuilder watermarkColorSelectBuilder = new DrawableCreator.ShapeBuilder("");
        float radiusIn = ScreenUtils.dp2px(App.context, 4);
        float[] cornerRadii = new float[] {radiusIn, radiusIn, radiusIn, radiusIn};
        int colorWidth = ScreenUtils.dp2px(App.context, 1);
        watermarkColorSelectBuilder
                .setShape(GradientDrawable.RECTANGLE)
                .setCornerRadii(cornerRadii)
                .setStroke(colorWidth, "");

        DrawableCreator.ShapeBuilder watermarkPositionBuilder = new DrawableCreator.ShapeBuilder("");
        float cornerRadius = ScreenUtils.dp2px(App.context, 4);
        float[] cornerRadii2 = new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        int width = ScreenUtils.dp2px(App.context, 1);
        watermarkPositionBuilder
                .setShape(GradientDrawable.RECTANGLE)
                .setCornerRadii(cornerRadii2)
                .setStroke(width, "");

        imageVideoLayout = findViewById(R.id.detail_image_video_rl);
        ViewGroup.LayoutParams params = imageVideoLayout.getLayoutParams();
        // The media area spans the full screen width and its height follows the aspect ratio, so
        // an image post or video fills the width without distortion.
        params.width = ScreenUtils.getScreenWidthNew(this);
        params.height = (int) (imageAspectRatio * params.width);
        imageVideoLayout.setLayoutParams(params);

        LinearLayout colorLayout = findViewById(R.id.repost_watermark_color_ll);
        colorLayout.setBackground(watermarkColorSelectBuilder.build());

        LinearLayout positionLayout = findViewById(R.id.repost_watermark_position_ll);
        positionLayout.setBackground(watermarkPositionBuilder.build());

        videoDownloadingIv = findViewById(R.id.video_downloading_iv);

        watermarkLeftDownIv = findViewById(R.id.watermark_left_down_iv);
        watermarkRightDownIv = findViewById(R.id.watermark_right_down_iv);
        watermarkLeftTopIv = findViewById(R.id.watermark_left_top_iv);
        watermarkRightTopIv = findViewById(R.id.watermark_right_top_iv);
        watermarkNoShowIv = findViewById(R.id.watermark_no_show_iv);
        watermarkLightTv = findViewById(R.id.watermark_light_tv);
        watermarkDarkTv = findViewById(R.id.watermark_dark_tv);

        // Starting state of the colour buttons: the light button is shown selected, matching
        // isDarkTextMode's default of true.
        watermarkLightTv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_first_selected));
        watermarkLightTv.setTextColor(getResources().getColor(R.color.white));
        watermarkDarkTv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_last_default));
        watermarkDarkTv.setTextColor(getResources().getColor(R.color.text_color_dark));

        watermarkLeftDownIv.setOnClickListener(this);
        watermarkRightDownIv.setOnClickListener(this);
        watermarkLeftTopIv.setOnClickListener(this);
        watermarkRightTopIv.setOnClickListener(this);
        watermarkNoShowIv.setOnClickListener(this);
        watermarkLightTv.setOnClickListener(this);
        watermarkDarkTv.setOnClickListener(this);

        //caption
        captionSwitch = findViewById(R.id.caption_switch);
        // Set before the listener is attached, so this initial unchecked state sends no analytics
        // event.
        captionSwitch.setChecked(false);
        captionSwitch.setOnCheckedChangeListener(this);

        captionTv = findViewById(R.id.repost_caption_tv);

        DrawableCreator.ShapeBuilder timeLineShape = new DrawableCreator.ShapeBuilder("");
        float timeLineRadius = ScreenUtils.dp2px(App.context, 4);
        float[] timeLineCornerRadii = new float[] {timeLineRadius, timeLineRadius, timeLineRadius, timeLineRadius};
        timeLineShape
                .setShape(GradientDrawable.RECTANGLE)
                .setCornerRadii(timeLineCornerRadii);
        timeLineTv = findViewById(R.id.time_line_tv);
        timeLineTv.setBackground(timeLineShape.build());

        ImageView emptyCaptionIv = findViewById(R.id.empty_caption_iv);

        detailImageIv = findViewById(R.id.detail_image_iv);

        RepostScrollView captionRsv = findViewById(R.id.caption_rsv);

        if (nodeItem != null) {
            if (!TextUtils.isEmpty(nodeItem.localCaptionText)) {
                captionTv.setText(nodeItem.localCaptionText);
                captionRsv.setVerticalScrollBarEnabled(true);
                captionTv.setGravity(Gravity.LEFT);

                emptyCaptionIv.setVisibility(View.GONE);
            } else {
                emptyCaptionIv.setVisibility(View.VISIBLE);
                captionTv.setText(R.string.no_caption);
                captionTv.setGravity(Gravity.CENTER);
                captionRsv.setVerticalScrollBarEnabled(false);
            }

            // For a video the poster image is still loaded into detailImageIv; the player listener
            // hides it once playback is ready.
            if (!TextUtils.isEmpty(nodeItem.video_url)) {
                ImageLoader.loadPlaceholder(
                        this,
                        R.drawable.bg_repost_item_image_placeholder,
                        nodeItem.display_url,
                        detailImageIv);
                isVideo = true;

                // The spinner is shown only while the video file is not on disk yet; onFinish or
                // the download event stops it.
                if (!FileUtils.fileExists(nodeItem.localVideoPath)) {
                    startLoadingAnimation();
                }
            } else {
                detailImageIv.setVisibility(View.VISIBLE);
                isVideo = false;

                ImageLoader.loadPlaceholder(
                        this,
                        R.drawable.bg_repost_item_image_placeholder,
                        nodeItem.display_url,
                        detailImageIv);
            }

            // The remaining-time label stays hidden until progressUpdater sees the player in the
            // ready state.
            timeLineTv.setVisibility(View.GONE);
        }

        if (nodeItem != null && !TextUtils.isEmpty(nodeItem.localCaptionText)) {
            captionTv.setText(nodeItem.localCaptionText);
        } else {
            captionTv.setText(R.string.no_caption);
        }

        TextView shareTv = findViewById(R.id.repost_share_tv);
        shareTv.setOnClickListener(this);

        DrawableCreator.ShapeBuilder captionShape = new DrawableCreator.ShapeBuilder("");
        float captionRadius = ScreenUtils.dp2px(App.context, 8);
        float[] captionCornerRadii = new float[] {captionRadius, captionRadius, captionRadius, captionRadius};
        captionShape
                .setShape(GradientDrawable.RECTANGLE)
                .setCornerRadii(captionCornerRadii);

        captionRsv.setBackground(captionShape.build());

        DrawableCreator.ShapeBuilder shareShape = new DrawableCreator.ShapeBuilder("");
        float shareRadius = ScreenUtils.dp2px(App.context, 22);
        float[] shareCornerRadii = new float[] {shareRadius, shareRadius, shareRadius, shareRadius};
        shareShape
                .setShape(GradientDrawable.RECTANGLE)
                .setCornerRadii(shareCornerRadii);

        shareTv.setBackground(shareShape.build());

        videoPlayerView = findViewById(R.id.detail_video_pv);
        // The view's own player setup runs here, before the activity's setupPlayer attaches an
        // ExoPlayer to it.
        videoPlayerView.setupPlayer();
    }

    /**
     * Toolbar navigation goes through the same back handling the base activity uses.
     */
    private void onBackClicked(View v) {
        handleBackAction();
    }

    // prepare the player once the video file is available locally
    private void setupPlayer() {
        // Image posts have no player, and for them neither the handler nor progressUpdater is ever
        // created.
        if (nodeItem == null || TextUtils.isEmpty(nodeItem.video_url)) {
            return;
        }

        SimpleExoPlayer player = ExoPlayerManager.getInstance().createPlayer();
        // Without a local path the player is created and attached but left unprepared; a later
        // call after the download supplies the source.
        if (!TextUtils.isEmpty(nodeItem.localVideoPath)) {
            player.prepare(ExoPlayerManager.getInstance().createMediaSource(nodeItem.localVideoPath));
        }
        videoPlayerView.setPlayer(player);
        // The video waits for the user to start playback rather than playing as soon as it is
        // prepared.
        player.setPlayWhenReady(false);
        player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
                // Copies every state change into the field so the repeating progressUpdater can
                // read it without querying listeners.
                RepostDetailActivity.this.playbackState = playbackState;
                if(playbackState == Player.STATE_READY){
                    detailImageIv.setVisibility(View.GONE);
                    videoPlayerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
                Logger.error(TAG, error.getMessage());
            }

        });

        // A fresh handler and runnable are made on each call, and the runnable captures this
        // call's player.
        handler = new WeakHandler();
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                if (videoPlayerView == null) {
                    return;
                }

                // Example: at 2350 ms the next run is posted after 1000 - 350 = 650 ms, landing at
                // 3000 ms, so the label ticks on whole seconds.
                long position = player.getCurrentPosition();

                // Shows the remaining time; for a 10000 ms clip at 2350 ms it formats 7650 ms. The
                // >= 0 check skips the text while the duration is not yet known and the difference
                // would be negative.
                if(playbackState == Player.STATE_READY){
                    timeLineTv.setVisibility(View.VISIBLE);
                    if (player.getDuration() - player.getCurrentPosition() >= 0) {
                        timeLineTv.setText(TimeUtil.formatDuration(player.getDuration() - player.getCurrentPosition()));
                    }
                }

                // Once playback ends, the label shows the full duration again.
                if(playbackState == Player.STATE_ENDED){
                    timeLineTv.setText(TimeUtil.formatDuration(player.getDuration()));
                }

                // Schedule the next update at the next whole second.
                handler.postDelayed(progressUpdater, 1000 - (position % 1000));
            }
        };
    }

    /**
     * Delivered on the main thread because the base class subscribes this activity when
     * applyEventBus returns true; only DownloadResultEvent is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        if (TextUtils.isEmpty(nodeItem.video_url)) {
            return;
        }

        if (event instanceof DownloadResultEvent) {
            String fileName = ((DownloadResultEvent) event).fileName;
            // A download belongs to this post when its file name equals the MD5 of the video URL;
            // events for other files are ignored.
            if (!TextUtils.isEmpty(fileName) && fileName.equals(Md5Utils.md5(nodeItem.video_url))) {
                setupPlayer();
                stopLoadingAnimation();
            }
        }
    }

    /**
     * Shows the spinner and starts the rotate animation; stopLoadingAnimation is its counterpart.
     */
    private void startLoadingAnimation() {
        videoDownloadingIv.setVisibility(View.VISIBLE);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        videoDownloadingIv.setAnimation(operatingAnim);
    }

    private void stopLoadingAnimation() {
        videoDownloadingIv.clearAnimation();
        videoDownloadingIv.setVisibility(View.GONE);
    }

    /**
     * Removes any pending run before posting, so calling this twice cannot start two overlapping
     * update loops.
     */
    private void startProgressUpdates() {
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
            handler.postDelayed(progressUpdater, 0);
        }
    }

    /**
     * Tells the base activity to register this activity with the event bus, which onEvent needs.
     */
    @Override
    protected boolean applyEventBus() {
        return true;
    }

    @Override
    public void onStart(String tag, long start, long fileSize) {

    }

    @Override
    public void onPause(String tag, long start, long fileSize) {

    }

    @Override
    public void onProgress(String tag, long start, long fileSize) {

    }

    /**
     * Also called for image downloads; setupPlayer returns early for them, so only the spinner is
     * affected.
     */
    @Override
    public void onFinish(String tag, File file) {
        setupPlayer();
        stopLoadingAnimation();
    }

    @Override
    public void onFailure(String tag, String exception) {

    }

    /**
     * Switches the caption text between dark and gray and records the choice used by the share
     * click; the analytics event is sent only when turning the switch on.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        captionTv.setTextColor(isChecked ? getResources().getColor(R.color.text_color_dark) : getResources().getColor(R.color.text_color_gray_d));
        captionSwitch.setChecked(isChecked);
        isCaptionChecked = isChecked;

        if (isChecked) {
            Analytics.getInstance().sentEvent(RepostEvents.openRepostCaption);
        }
    }

    /**
     * One listener for every button; each branch checks the view id, and the handlers keep the
     * watermark flags and button highlights in step.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.repost_share_tv) {
            Analytics.getInstance().sentEvent(RepostEvents.clickRepost);

            // Sharing stops with a toast and an analytics event when the package named by the
            // ins_package_name string is not installed.
            if (!AppUtil.checkPackInfo(this, getString(R.string.ins_package_name))) {
                ToastUtil2.showResText(R.string.inst_uninstall);
                Analytics.getInstance().sentEvent(RepostEvents.instaNotFound);
                return;
            }

            // Sharing is refused until the local file of the relevant media type exists, which
            // covers a download still in progress.
            if (isVideo) {
                if (!FileUtils.fileExists(nodeItem.localVideoPath)) {
                    ToastUtil2.showResText(R.string.download_ing);
                    return;
                }
            } else {
                if (!FileUtils.fileExists(nodeItem.localImagePath)) {
                    ToastUtil2.showResText(R.string.download_ing);
                    return;
                }
            }

            // The caption goes to the clipboard before the share chooser opens, so the user can
            // paste it in the target app.
            if (isCaptionChecked) {
                copyCaption();
            }

            // An image is not shared as downloaded; the visible layout, including the watermark
            // child, is rendered to a bitmap and saved as a new JPEG.
            if (!isVideo) {
                String storagePath = getSaveRootDir() + "/taltalor/.image_video";
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                final String state = Environment.getExternalStorageState();
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    saveDir = new File(storagePath);
                    if (!saveDir.exists()) {
                        saveDir.mkdirs();
                    }
                }
                // Named by the current time in the yyyy-MM-dd-HH-mm-ss pattern, so shares made in
                // different seconds do not overwrite each other.
                savedFilePath = saveDir.getAbsolutePath() + File.separator + format.format(new Date()) + ".jpg";

                Bitmap bitmap = ViewUtil.getViewBitmap(imageVideoLayout);
                ViewUtil.saveBitmap(bitmap, savedFilePath);
            }

            // Runs after the JPEG is written, since shareMedia reads savedFilePath for images.
            shareMedia(nodeItem);
        }

        // Each position handler clears the other three flags, redraws the style and then attaches
        // the watermark to the matching corner overlay of the player or aligned corner of the
        // image layout.
        if (v.getId() == R.id.watermark_left_down_iv) {
            noWatermark = false;

            watermarkLeftDownSelected = true;
            watermarkRightDownSelected = false;
            watermarkLeftTopSelected = false;
            watermarkRightTopSelected = false;
            updateWatermarkStyle();

            if (isVideo) {
                videoPlayerView.setBottomStartOverlay(watermarkView);
            } else {
                // Same remove-then-add step as in updateWatermarkStyle, so the watermark has a
                // single parent.
                imageVideoLayout.removeView(watermarkView);
                imageVideoLayout.addView(ViewUtil.alignBottomLeft(this, watermarkView));
            }
        }

        if (v.getId() == R.id.watermark_right_down_iv) {
            noWatermark = false;

            watermarkLeftDownSelected = false;
            watermarkRightDownSelected = true;
            watermarkLeftTopSelected = false;
            watermarkRightTopSelected = false;
            watermarkLeftDownIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_first_default));
            watermarkLeftTopIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_middle_default));
            watermarkRightDownIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_middle_selected));
            watermarkRightTopIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_middle_default));
            watermarkNoShowIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_last_default));
            updateWatermarkStyle();

            if (isVideo) {
                videoPlayerView.setBottomEndOverlay(watermarkView);
            } else {
                imageVideoLayout.removeView(watermarkView);
                imageVideoLayout.addView(ViewUtil.alignBottomRight(this, watermarkView));
            }
        }

        if (v.getId() == R.id.watermark_left_top_iv) {
            noWatermark = false;

            watermarkLeftDownSelected = false;
            watermarkRightDownSelected = false;
            watermarkLeftTopSelected = true;
            watermarkRightTopSelected = false;
            watermarkLeftDownIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_first_default));
            watermarkLeftTopIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_middle_selected));
            watermarkRightDownIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_middle_default));
            watermarkRightTopIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_middle_default));
            watermarkNoShowIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_last_default));
            updateWatermarkStyle();

            if (isVideo) {
                videoPlayerView.setTopStartOverlay(watermarkView);
            } else {
                imageVideoLayout.removeView(watermarkView);
                imageVideoLayout.addView(ViewUtil.alignTopLeft(this, watermarkView));
            }
        }

        if (v.getId() == R.id.watermark_right_top_iv) {
            noWatermark = false;

            watermarkLeftDownSelected = false;
            watermarkRightDownSelected = false;
            watermarkLeftTopSelected = false;
            watermarkRightTopSelected = true;
            watermarkLeftDownIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_first_default));
            watermarkLeftTopIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_middle_default));
            watermarkRightDownIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_middle_default));
            watermarkRightTopIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_middle_selected));
            watermarkNoShowIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_last_default));
            updateWatermarkStyle();

            if (isVideo) {
                videoPlayerView.setTopEndOverlay(watermarkView);
            } else {
                imageVideoLayout.removeView(watermarkView);
                imageVideoLayout.addView(ViewUtil.alignTopRight(this, watermarkView));
            }
        }

        // Both analytics events are sent on every press of the hide button.
        if (v.getId() == R.id.watermark_no_show_iv) {
            Analytics.getInstance().sentEvent(RepostEvents.tryRemoveWaterMark);
            Analytics.getInstance().sentEvent(RepostEvents.removeWaterMarkSuccess);

            noWatermark = true;

            // Only the bottom-left flag is cleared here; the other position flags keep their
            // values until a position button is pressed.
            watermarkLeftDownSelected = false;
            watermarkLeftDownIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_first_default));
            watermarkLeftTopIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_middle_default));
            watermarkRightDownIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_middle_default));
            watermarkRightTopIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_middle_default));
            watermarkNoShowIv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_last_selected));

            // Detaches the watermark so it appears neither in the player nor in the rendered
            // image.
            if (isVideo) {
                videoPlayerView.removeView(watermarkView);
            } else {
                imageVideoLayout.removeView(watermarkView);
            }
        }

        // Selecting this button sets isDarkTextMode true and redraws, giving the black icon and
        // dark username text.
        if (v.getId() == R.id.watermark_light_tv) {
            watermarkLightTv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_first_selected));
            watermarkLightTv.setTextColor(getResources().getColor(R.color.white));
            watermarkDarkTv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_last_default));
            watermarkDarkTv.setTextColor(getResources().getColor(R.color.text_color_dark));

            isDarkTextMode = true;
            updateWatermarkStyle();
        }

        // Selecting this button sets isDarkTextMode false, giving the white icon and white
        // username text.
        if (v.getId() == R.id.watermark_dark_tv) {
            watermarkLightTv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_first_default));
            watermarkLightTv.setTextColor(getResources().getColor(R.color.text_color_dark));
            watermarkDarkTv.setBackground(getResources().getDrawable(R.drawable.bg_watermark_last_selected));
            watermarkDarkTv.setTextColor(getResources().getColor(R.color.white));

            isDarkTextMode = false;
            updateWatermarkStyle();
        }
    }

    /**
     * Releases the player through the manager and drops any pending progress run, so the runnable
     * does not touch the views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        ExoPlayerManager.getInstance().release();
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
    }

    /**
     * Nothing is copied and no toast is shown when the caption is empty.
     */
    private void copyCaption() {
        if (nodeItem == null || TextUtils.isEmpty(nodeItem.localCaptionText)) return;

        ToastUtil2.showResText(R.string.copy_caption);

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("copy caption", nodeItem.localCaptionText);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Picks the root for saved images: external storage when it is mounted or not removable,
     * otherwise the data directory, which is also the result if the storage query throws.
     */
    private static String getSaveRootDir() {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ||
                    !Environment.isExternalStorageRemovable()) {
                return Environment.getExternalStorageDirectory().toString();
            }
        } catch (Exception e) {
        }
        return Environment.getDataDirectory().toString();
    }

    /**
     * Shares the downloaded video file or the rendered JPEG through a FileProvider content URI
     * inside a system chooser.
     */
    private void shareMedia(NodeItem item) {
        File file = new File(isVideo ? item.localVideoPath : savedFilePath);
        Intent intent = new Intent(IntentUtils.toAction(""));
        String type = isVideo ? "video/*" : "image/*";
        intent.setType(type);
        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared for this app, or getUriForFile throws.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
        // Lets the receiving app read the content URI, which it could not open otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share to"));
    }

    /**
     * Puts the post and jump flag under the keys readIntentExtras expects; jumpFrom false makes
     * the screen download the media itself.
     */
    public static void start(Context context, NodeItem item, boolean jumpFrom) {
        Intent intent = new Intent(context, RepostDetailActivity.class);
        intent.putExtra("image_video", item);
        intent.putExtra("jump_from", jumpFrom);
        // NEW_TASK allows starting this activity from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
