/*
 * Runs the main repost screen. It watches the clipboard for a post link, fetches and parses it
 * into NodeItem entries with RepostParser, and shows them in a list, or shows a guide page when
 * there is nothing to show. On creation it either shows the guide (first use) or loads the stored
 * nodes, and each onResume rechecks the clipboard after 100 ms. MD5 hashes of successfully fetched
 * links are persisted, so such a link is not fetched again. The activity is also the
 * DownloadManager listener and turns each finished or failed download into tracker events keyed by
 * the URL's MD5.
 */
package me.taltalor.repost.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.dt.libbase.base.app.handler.GlobalHandler;
import me.dt.libbase.base.app.structure.BaseActivity;
import me.dt.libbase.base.util.common.app.AppUtil;
import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.dt.libok.download.DownloadTaskListener;
import me.taltalor.app.baselib.App;
import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;
import me.taltalor.app.baselib.tracker.manager.IGTrackerManager;
import me.taltalor.app.baselib.util.CollectionUtils;
import me.taltalor.app.baselib.util.ToastUtil2;
import me.taltalor.app.data.InsDataAnalyzeHelper;
import me.taltalor.app.data.analysis.Md5Utils;
import me.taltalor.app.data.mode.repost.NodeItem;
import me.taltalor.repost.DownloadResultEvent;
import me.taltalor.repost.R;
import me.taltalor.repost.RepostEvents;
import me.taltalor.repost.RepostFlags;
import me.taltalor.repost.RepostPreferences;
import me.taltalor.repost.adapter.RepostAdapter;
import me.taltalor.repost.download.DownloadManager;
import me.taltalor.repost.parser.RepostParser;
import me.taltalor.repost.view.DownloadToast;
import me.taltalor.repost.view.RepostGuideDialog;

@Route(path = "/repost/main")
public class RepostMainActivity extends BaseActivity implements View.OnClickListener, DownloadTaskListener {

    private boolean dataLoaded;
    private RepostGuideDialog viewHelper;
    private LinearLayout guidePage;
    private DownloadToast downloadToast;
    private RepostParser linkDownloader;
    /**
     * Passed to RepostParser and used directly as the adapter's data, so a removal here must be
     * followed by an adapter notify.
     */
    private List<NodeItem> nodeItems = new ArrayList<>();
    /**
     * True from startDownload until a parser callback runs, so a clipboard check during a fetch
     * does not start a second one.
     */
    private boolean downloading;
    private RecyclerView recyclerView;
    private ImageView settingIcon;
    private boolean itemRemoved;
    /**
     * Holds the MD5 of the link being fetched, not the link itself; it is saved only on success.
     */
    private String pendingUrl;
    private List<String> savedUrls = new ArrayList<>();
    /**
     * Passed to the parser. onFinish and onFailure look it up by the MD5 of a download URL, and
     * Boolean.valueOf turns the value into the video flag, so a missing entry or any text other
     * than "true" (in any case) counts as a picture.
     */
    private HashMap<String,String> successMap = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        linkDownloader = new RepostParser();
        setContentView(R.layout.activity_repost_guide_m);
        // DownloadManager keeps a single listener, so this call replaces whichever one was set
        // before.
        DownloadManager.getInstance().setListener(this);
        initViews();
        checkFirstUse();
    }

    @Override
    protected void onDestroy() {
        // Clears the reference the DownloadManager singleton holds, so it stops calling into this
        // destroyed activity.
        DownloadManager.getInstance().setListener(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the detail screen, which took the single DownloadManager listener.
        DownloadManager.getInstance().setListener(this);
        GlobalHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkClipboardLink();
            }
        }, 100);
    }

    private void checkFirstUse() {
        // On first use the flag is turned off and the clipboard emptied, so a link copied earlier
        // is not fetched by the onResume check; stored nodes are not loaded in this case.
        if (RepostPreferences.isFirstUse()) {
            showGuidePage();
            RepostPreferences.setFirstUse(false);
            clearClipboard();
        } else {
            loadNodeItems();
        }
    }

    private void checkClipboardLink() {
        if (!isClipboardInstaLink()) {
            // Without a link the list stays as it is; only an empty list switches to the guide.
            if(CollectionUtils.isEmpty(nodeItems)){
                showGuidePage();
            }
            return;
        }

        //check link showed
        String instaUrl = getPrimaryClip().getItemAt(0).getText().toString();
        // Links are compared and stored as MD5 hashes, so this matches against the hashes that
        // saveUrl saved earlier.
        String urlHash = Md5Utils.md5(instaUrl);
        // getSavedUrls reads and parses the stored list on every call, so this condition parses it
        // twice.
        if(!CollectionUtils.isEmpty(getSavedUrls()) && getSavedUrls().contains(urlHash)){
            if(CollectionUtils.isEmpty(nodeItems)){
                showGuidePage();
            }
            return;
        }
        if (downloading)
            return;
        IGTrackerManager.getInstance().sentEvent(RepostEvents.linkDetected);
        pendingUrl = urlHash;
        startDownload();
    }

    private void loadNodeItems() {
        InsDataAnalyzeHelper.getInstance().loadRepostNodes(new ResultCallback<List<NodeItem>>() {
            @Override
            public void onResult(List<NodeItem> result) {
                dataLoaded = true;
                nodeItems.clear();
                // The result is copied into nodeItems instead of kept as the list itself, so later
                // removals change only this activity's list.
                nodeItems.addAll(result);
                if (!CollectionUtils.isEmpty(nodeItems))
                    showRepostList();
                // The clipboard is checked after the stored nodes are in place, so a newly copied
                // link is fetched on top of the loaded list.
                checkClipboardLink();
            }
        });
    }

    private boolean isClipboardInstaLink() {
        try {
            // getItemAt(0) on a clip with no items, or getText() returning null for a non-text
            // clip, throws; the catch below turns that into false.
            if (getPrimaryClip() == null) {
                return false;
            }
            String itemStr = getPrimaryClip().getItemAt(0).getText().toString();
            if (TextUtils.isEmpty(itemStr)) {
                return false;
            }
            // Only text starting with the ins_base_url string counts as a link; the setting
            // taltalor.repost.postUrl points it at another host.
            if (itemStr.startsWith(System.getProperty("taltalor.repost.postUrl", getString(R.string.ins_base_url)))) {
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "url error = " + e.getMessage());
        }
        return false;
    }

    private void initViews() {
        TextView open = findViewById(R.id.open_ins_tv);
        open.setOnClickListener(this);
        this.viewHelper = new RepostGuideDialog(this);
        guidePage = findViewById(R.id.guide_page_ll);
        downloadToast = findViewById(R.id.repost_load_toast_dt);
        recyclerView = findViewById(R.id.repost_list_rv);
        settingIcon = findViewById(R.id.setting_iv);
        settingIcon.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The back arrow is added only when the terms flag is off.
        if (!RepostFlags.termsEnabled) {
            Toolbar toolbar = findViewById(R.id.repost_guide_tb);
            toolbar.setNavigationIcon(R.drawable.img_repost_back);
            toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        }
    }

    private void onNavigationClick(View view) {
        handleBackAction();
    }

    private void showGuidePage() {
        guidePage.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showRepostList() {
        recyclerView.setVisibility(View.VISIBLE);
        guidePage.setVisibility(View.GONE);

        // A new adapter is built on every call, so each successful fetch redraws the whole list
        // from nodeItems.
        RepostAdapter repostAdapter = new RepostAdapter(nodeItems);
        repostAdapter.setListener(nodeItem -> onItemRemoved(repostAdapter,nodeItem));
        recyclerView.setAdapter(repostAdapter);
    }

    private void onItemRemoved(RepostAdapter repostAdapter ,NodeItem nodeItem) {
        itemRemoved = true;
        // The index is read before the removal because notifyItemRemoved needs the position the
        // item had; an item not in the list gives -1.
        int index = nodeItems.indexOf(nodeItem);
        nodeItems.remove(nodeItem);
        repostAdapter.notifyItemRemoved(index);
        if (CollectionUtils.isEmpty(nodeItems)) {
            showGuidePage();
            clearClipboard();
        }

    }

    public void clearClipboard() {
        ClipboardManager cm = (ClipboardManager) App.application.getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty plain-text clip makes isClipboardInstaLink return false until a new link is
        // copied.
        ClipData mClipData = ClipData.newPlainText("copy url", "");
        cm.setPrimaryClip(mClipData);
    }

    private void openApp(String packageName) {
        // Opens the app when it is installed; otherwise it shows a toast and sends an
        // instaNotFound event.
        if (AppUtil.checkPackInfo(this, packageName)) {
            AppUtil.openPackage(this, packageName);
        } else {
            ToastUtil2.showResText(R.string.inst_uninstall);
            IGTrackerManager.getInstance().sentEvent(RepostEvents.instaNotFound);
        }
    }

    private void startDownload() {
        //show preparing
        guidePage.setVisibility(View.GONE);
        // The preparing message is posted with no cancel and appears 500 ms after the fetch
        // starts.
        GlobalHandler.getInstance().postDelayed((Runnable) () -> showPreparing(), 500);

        downloading = true;
        // The clipboard is read again here rather than passed in from checkClipboardLink.
        String instaUrl = getPrimaryClip().getItemAt(0).getText().toString();
        linkDownloader.fetchAndParse(instaUrl, nodeItems, successMap ,new RepostParser.Callback2() {
            @Override
            public void onError(String errorMessage) {
                // onError and onFailure behave the same: an error toast after 1500 ms, and the
                // guide after 3000 ms only if the list is still empty.
                GlobalHandler.getInstance().postDelayed((Runnable) ()-> {
                    downloadToast.setShowError(true);
                    downloadToast.showMessage(getString(R.string.download_failed));
                    downloadToast.scheduleHide();
                }, 1500);
                // downloading is reset at once, before the delayed toast, so a clipboard check
                // during the next 1500 ms can already start a new fetch.
                downloading = false;
                GlobalHandler.getInstance().postDelayed((Runnable) ()-> {
                    if (CollectionUtils.isEmpty(nodeItems))
                        showGuidePage();
                }, 3000);
            }

            @Override
            public void onSuccess() {
                downloadToast.scheduleHide();
                dataLoaded = false;
                // Stores the hash kept in pendingUrl, so checkClipboardLink skips this link from
                // now on.
                saveUrl(pendingUrl);
                downloading = false;
                showRepostList();
            }

            @Override
            public void onFailure() {
                GlobalHandler.getInstance().postDelayed((Runnable) ()-> {
                    downloadToast.setShowError(true);
                    downloadToast.showMessage(getString(R.string.download_failed));
                    downloadToast.scheduleHide();
                }, 1500);
                downloading = false;
                GlobalHandler.getInstance().postDelayed((Runnable) ()-> {
                    if (CollectionUtils.isEmpty(nodeItems))
                        showGuidePage();
                }, 3000);
            }
        });

    }

    private void showPreparing() {
        downloadToast.showMessage(getString(R.string.download_prepare));
    }

    private ClipData getPrimaryClip() {
        final ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // May be null when the clipboard holds nothing; the other callers read it only after
        // isClipboardInstaLink has returned true.
        return clipboard.getPrimaryClip();
    }

    private void saveUrl(String instaUrl){
        if(TextUtils.isEmpty(instaUrl))
            return;
        // Re-reads the stored list before adding, so savedUrls only mirrors storage right after a
        // save; duplicates are not filtered here.
        savedUrls = getSavedUrls();
        savedUrls.add(instaUrl);
        RepostPreferences.saveUrlList(savedUrls);
    }

    private List<String> getSavedUrls(){
        return RepostPreferences.getUrlList();
    }


    @Override
    public void onClick(View v) {
        // The two ids are checked independently, and a view matches at most one of them.
        if (v.getId() == R.id.open_ins_tv) {
            openApp(getString(R.string.ins_package_name));
        }
        if (v.getId() == R.id.setting_iv) {
            RepostSettingActivity.start(this);
        }

    }

    @Override
    public void onStart(String url, long totalSize, long percent) {

    }

    @Override
    public void onProgress(String url, long totalSize, long percent) {

    }

    @Override
    public void onFinish(String url, File file) {
        // The MD5 of the URL is both the name posted to subscribers and the key into successMap.
        String fileName = Md5Utils.md5(url);
        DownloadResultEvent downloadResultEvent = new DownloadResultEvent();
        downloadResultEvent.fileName = fileName;
        EventBus.getDefault().post(downloadResultEvent);

        // For example, a stored "true" sends videoDownSuccess, while a missing entry gives null,
        // which becomes false and sends pictureDownSuccess.
        boolean isVideo =  Boolean.valueOf(successMap.get(fileName));
        IGTrackerManager.getInstance().sentEvent(isVideo?RepostEvents.videoDownSuccess:RepostEvents.pictureDownSuccess);
    }

    @Override
    public void onFailure(String url, String errorMessage) {
        // The error message rides in the bundle, and the event name is chosen the same way as in
        // onFinish.
        BundleCreator.Builder builder = BundleCreator.create();
        builder.put(TrackerKeys.ERROR_MESSAGE,errorMessage);
        String fileName = Md5Utils.md5(url);
        boolean isVideo = Boolean.valueOf(successMap.get(fileName));
        if(isVideo) {
            IGTrackerManager.getInstance().sentEvent(RepostEvents.videoDownFailed, builder);
        }else {
            IGTrackerManager.getInstance().sentEvent(RepostEvents.pictureDownFailed, builder);
        }
    }

    @Override
    public void onPause(String url, long totalSize, long percent) {

    }
}
