/*
 * Turns a fetched post page into NodeItem entries merged at the front of a shared list.
 * fetchAndParse downloads the page, cuts out the embedded JSON with one of two patterns, and hands
 * it to parseGraphqlEntry or parseSharedData. Both parsers build a list of items, then handle each
 * one of two ways. A new item gets its media downloaded, is saved, goes to the front of data and
 * is recorded in map. An item already in data instead moves the matching old entry to the front.
 * Results reach the caller through Callback2, always after data and map have been changed.
 */
package me.taltalor.repost.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.dt.libok.OkHttpManager;
import me.dt.libok.response.responsehandler.StringResponseHandler;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.baselib.util.CollectionUtils;
import me.taltalor.app.baselib.util.JsonUtil;
import me.taltalor.app.data.InsDataAnalyzeHelper;
import me.taltalor.app.data.analysis.Md5Utils;
import me.taltalor.app.data.mode.repost.InsNode;
import me.taltalor.app.data.mode.repost.NodeItem;
import me.taltalor.app.data.mode.repost.RepostEntry;
import me.taltalor.app.data.mode.repost.RepostEntry1;
import me.taltalor.repost.RepostEvents;
import me.taltalor.repost.download.DownloadManager;

public class RepostParser {


    /**
     * Expects a JSON object with graphql.shortcode_media at the top, such as the text
     * fetchAndParse cuts out of the first page format.
     */
    public void parseGraphqlEntry(String jsonStr,
                                  List<NodeItem> data,
                                  HashMap<String, String> map,
                                  Callback2 callback) {
        RepostEntry1 entry = JsonUtil.fromJson(jsonStr, RepostEntry1.class);
        // On a missing post, the failure event and onFailure fire and data is left untouched.
        if (entry == null || entry.graphql == null || entry.graphql.shortcode_media == null) {
            // send data
            BundleCreator.Builder b = BundleCreator.create();
            b.put(TrackerKeys.ERROR_MESSAGE, "get data failed");
            Analytics.getInstance().sentEvent(RepostEvents.linkLoadFailed, b);
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        Analytics.getInstance().sentEvent(RepostEvents.linkDataGetSuccess);
        // Items are collected first so that the merge loop below treats carousel and single posts
        // the same way.
        List<NodeItem> nodeItems = new ArrayList<>();
        // Each carousel child yields one item with its display_url and video_url. Owner and first
        // caption are copied to every child. A null owner or caption edge throws, which
        // fetchAndParse reports as onError.
        if (entry.graphql.shortcode_media.edge_sidecar_to_children != null) {
            for (InsNode edge : entry.graphql.shortcode_media.edge_sidecar_to_children.edges) {
                NodeItem nodeItem = new NodeItem();
                nodeItem.display_url = edge.node.display_url;
                nodeItem.video_url = edge.node.video_url;
                nodeItem.localUserName = entry.graphql.shortcode_media.owner.username;
                nodeItem.localProfile = entry.graphql.shortcode_media.owner.profile_pic_url;
                if (!CollectionUtils.isEmpty(entry.graphql.shortcode_media.edge_media_to_caption.edges)) {
                    nodeItem.localCaptionText = entry.graphql.shortcode_media.edge_media_to_caption.edges.get(0).node.text;
                }
                nodeItems.add(nodeItem);
            }
        } else {
            // A single post yields one item; for a photo video_url is empty, so it takes the image
            // branch below.
            NodeItem nodeItem = new NodeItem();
            nodeItem.display_url = entry.graphql.shortcode_media.display_url;
            nodeItem.localUserName = entry.graphql.shortcode_media.owner.username;
            nodeItem.localProfile = entry.graphql.shortcode_media.owner.profile_pic_url;
            if (!CollectionUtils.isEmpty(entry.graphql.shortcode_media.edge_media_to_caption.edges)) {
                nodeItem.localCaptionText = entry.graphql.shortcode_media.edge_media_to_caption.edges.get(0).node.text;
            }
            nodeItem.video_url = entry.graphql.shortcode_media.video_url;
            nodeItems.add(nodeItem);
        }
        for (NodeItem nodeItem : nodeItems) {
            if (nodeItem == null) {
                continue;
            }
            // A video item is keyed by its video URL and a photo by its display URL, the same rule
            // isDuplicate uses, so both compute the same hash.
            if (!TextUtils.isEmpty(nodeItem.video_url)) {
                // isDuplicate also sets nodeItem.urlMd5 whenever data is non-empty, which the
                // search in the else branch relies on.
                if (!isDuplicate(data, nodeItem)) {
                    nodeItem.insertTime = String.valueOf(System.currentTimeMillis());
                    DownloadManager.getInstance().download(true, nodeItem.video_url);
                    nodeItem.localVideoPath = DownloadManager.getInstance().getFilePath();
                    nodeItem.urlMd5 = Md5Utils.md5(nodeItem.video_url);
                    // New items go to index 0, e.g. data [A, B] with a new C becomes [C, A, B].
                    data.add(0, nodeItem);
                    InsDataAnalyzeHelper.getInstance().saveRepostItem(nodeItem.convertToRepostItemBean());
                    // map gets an entry only for new items, with "true" for a video and "false"
                    // for an image.
                    map.put(nodeItem.urlMd5, "true");
                } else {
                    // The old entry is matched by its stored urlMd5; entries with no stored hash
                    // are skipped.
                    for (NodeItem item : data) {
                        if (item == null || TextUtils.isEmpty(item.urlMd5)) {
                            continue;
                        }
                        if (item.urlMd5.equals(nodeItem.urlMd5)) {
                            nodeItem.insertTime = String.valueOf(System.currentTimeMillis());
                            nodeItem.urlMd5 = item.urlMd5;
                            nodeItem.localVideoPath = item.localVideoPath;
                            // The old entry moves to the front and nodeItem itself is never added,
                            // e.g. [A, B, C] with a match on C becomes [C, A, B]. The break right
                            // after this change ends the for-each before its iterator can throw
                            // ConcurrentModificationException.
                            data.add(0, data.remove(data.indexOf(item)));
                            // Saves nodeItem carrying the new insertTime and the old entry's local
                            // path, without downloading again and without a map entry.
                            InsDataAnalyzeHelper.getInstance().saveRepostItem(nodeItem.convertToRepostItemBean());
                            break;
                        }
                    }
                }
            } else {
                // Same steps as the video branch, keyed by display_url and filling localImagePath,
                // with "false" recorded in map.
                if (!isDuplicate(data, nodeItem)) {
                    nodeItem.insertTime = String.valueOf(System.currentTimeMillis());
                    DownloadManager.getInstance().download(false, nodeItem.display_url);
                    nodeItem.localImagePath = DownloadManager.getInstance().getFilePath();
                    nodeItem.urlMd5 = Md5Utils.md5(nodeItem.display_url);
                    data.add(0, nodeItem);
                    InsDataAnalyzeHelper.getInstance().saveRepostItem(nodeItem.convertToRepostItemBean());
                    map.put(nodeItem.urlMd5, "false");
                } else {
                    for (NodeItem item : data) {
                        if (item == null || TextUtils.isEmpty(item.urlMd5)) {
                            continue;
                        }
                        if (item.urlMd5.equals(nodeItem.urlMd5)) {
                            nodeItem.insertTime = String.valueOf(System.currentTimeMillis());
                            nodeItem.urlMd5 = item.urlMd5;
                            nodeItem.localImagePath = item.localImagePath;
                            data.add(0, data.remove(data.indexOf(item)));
                            InsDataAnalyzeHelper.getInstance().saveRepostItem(nodeItem.convertToRepostItemBean());
                            break;
                        }
                    }
                }
            }
        }
        // onSuccess fires even when every item was a duplicate or the carousel had no edges.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * shared_data{ entry_data{ PostPage }}
     */
    public void parseSharedData(String jsonStr,
                                List<NodeItem> data,
                                HashMap<String, String> map,
                                Callback2 callback) {
        // Reads the other page format, where the post sits in the entry_data.PostPage list and
        // only the first element is used.
        RepostEntry entry = JsonUtil.fromJson(jsonStr, RepostEntry.class);
        if (entry == null || entry.entry_data == null ||
                entry.entry_data.PostPage == null ||
                entry.entry_data.PostPage.size() == 0 ||
                entry.entry_data.PostPage.get(0).graphql == null ||
                entry.entry_data.PostPage.get(0).graphql.shortcode_media == null) {
            // send data
            BundleCreator.Builder b = BundleCreator.create();
            b.put(TrackerKeys.ERROR_MESSAGE, "get data failed");
            Analytics.getInstance().sentEvent(RepostEvents.linkLoadFailed, b);
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        Analytics.getInstance().sentEvent(RepostEvents.linkDataGetSuccess);
        // The items come from shortcode_media itself; the merge loop that follows is the same as
        // in parseGraphqlEntry.
        List<NodeItem> nodeItems = entry.entry_data.PostPage.get(0).graphql.shortcode_media.convertToNodeItemList();
        for (NodeItem nodeItem : nodeItems) {
            if (nodeItem == null) {
                continue;
            }
            if (!TextUtils.isEmpty(nodeItem.video_url)) {
                // video
                if (!isDuplicate(data, nodeItem)) {
                    nodeItem.insertTime = String.valueOf(System.currentTimeMillis());
                    DownloadManager.getInstance().download(true, nodeItem.video_url);
                    nodeItem.localVideoPath = DownloadManager.getInstance().getFilePath();
                    nodeItem.urlMd5 = Md5Utils.md5(nodeItem.video_url);
                    data.add(0, nodeItem);
                    InsDataAnalyzeHelper.getInstance().saveRepostItem(nodeItem.convertToRepostItemBean());
                    map.put(nodeItem.urlMd5, "true");
                } else {
                    for (NodeItem item : data) {
                        if (item == null || TextUtils.isEmpty(item.urlMd5)) {
                            continue;
                        }
                        if (item.urlMd5.equals(nodeItem.urlMd5)) {
                            nodeItem.insertTime = String.valueOf(System.currentTimeMillis());
                            nodeItem.urlMd5 = item.urlMd5;
                            nodeItem.localVideoPath = item.localVideoPath;
                            // Moves the matching old entry to index 0 and breaks at once, which
                            // keeps the for-each iterator from being used after the list changed.
                            data.add(0, data.remove(data.indexOf(item)));
                            InsDataAnalyzeHelper.getInstance().saveRepostItem(nodeItem.convertToRepostItemBean());
                            break;
                        }
                    }
                }
            } else {
                // img
                if (!isDuplicate(data, nodeItem)) {
                    nodeItem.insertTime = String.valueOf(System.currentTimeMillis());
                    DownloadManager.getInstance().download(false, nodeItem.display_url);
                    nodeItem.localImagePath = DownloadManager.getInstance().getFilePath();
                    nodeItem.urlMd5 = Md5Utils.md5(nodeItem.display_url);
                    data.add(0, nodeItem);
                    InsDataAnalyzeHelper.getInstance().saveRepostItem(nodeItem.convertToRepostItemBean());
                    map.put(nodeItem.urlMd5, "false");
                } else {
                    for (NodeItem item : data) {
                        if (item == null || TextUtils.isEmpty(item.urlMd5)) {
                            continue;
                        }
                        if (item.urlMd5.equals(nodeItem.urlMd5)) {
                            nodeItem.insertTime = String.valueOf(System.currentTimeMillis());
                            nodeItem.urlMd5 = item.urlMd5;
                            nodeItem.localImagePath = item.localImagePath;
                            data.add(0, data.remove(data.indexOf(item)));
                            InsDataAnalyzeHelper.getInstance().saveRepostItem(nodeItem.convertToRepostItemBean());
                            break;
                        }
                    }
                }
            }
        }
        // Called once after the whole list is merged, including when nothing new was added.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Requests url, then runs one parser on the response, so data and map are changed before any
     * Callback2 method fires.
     */
    public void fetchAndParse(String url,
                              List<NodeItem> data,
                              HashMap<String, String> map,
                              Callback2 callback) {
        OkHttpManager.getInstance().get(url).execute(new StringResponseHandler() {
            @Override
            public void onSuccess(int position, String response) {
                Analytics.getInstance().sentEvent(RepostEvents.linkLoadSuccess);
                // The dots are unescaped and so match any character; group 1 is everything between
                // the marker and the first ";</script>" after it.
                String regex = "window.__additionalDataLoaded(.*?);</script>";
                Matcher m = Pattern.compile(regex).matcher(response);
                // Starts empty so that a page with no match falls through to the second pattern.
                String jsonStr = "";
                // Looping keeps the last match when the page holds several.
                while (m.find()) {
                    jsonStr = m.group(1);
                }
                try {
                    if (TextUtils.isEmpty(jsonStr)) {
                        // Fallback page format. If neither pattern matches, jsonStr stays empty
                        // and the result is onFailure, or onError if parsing throws.
                        String regex2 = "window._sharedData = (.*?);</script>";
                        Matcher m2 = Pattern.compile(regex2).matcher(response);
                        while (m2.find()) {
                            jsonStr = m2.group(1);
                        }
                        // Called even when jsonStr is still empty, which ends in onFailure or
                        // onError.
                        parseSharedData(jsonStr, data, map, callback);
                    } else {
                        // Drops the first argument and the closing parenthesis: a group of
                        // ('a',{"graphql":{}}) gives {"graphql":{}}. The cut is at the first
                        // comma, which comes before any comma inside the JSON.
                        String data1 = jsonStr.substring(jsonStr.indexOf(",") + 1, jsonStr.length() - 1);
                        parseGraphqlEntry(data1, data, map, callback);
                    }
                } catch (Exception e) {
                    Logger.error("Repost", "parse error" + e.getMessage());
                    if (callback != null) {
                        callback.onError("parse error");
                    }
                }
            }

            @Override
            public void onFailure(int position, String errorMsg) {
                // Network failures go to onError, not onFailure.
                super.onFailure(position, errorMsg);
                BundleCreator.Builder b = BundleCreator.create();
                b.put(TrackerKeys.ERROR_MESSAGE, errorMsg);
                Analytics.getInstance().sentEvent(RepostEvents.linkLoadFailed, b);
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    /**
     * Compares hashes of video_url when set, else display_url, recomputing each entry's hash from
     * its URLs rather than trusting its stored urlMd5. An empty list or a null item returns false
     * before nodeItem.urlMd5 is set; otherwise urlMd5 is set whatever the result.
     */
    private boolean isDuplicate(List<NodeItem> data, NodeItem nodeItem) {
        if (CollectionUtils.isEmpty(data) || nodeItem == null) {
            return false;
        }
        String md5;
        if (TextUtils.isEmpty(nodeItem.video_url)) {
            md5 = Md5Utils.md5(nodeItem.display_url);
        } else {
            md5 = Md5Utils.md5(nodeItem.video_url);
        }
        nodeItem.urlMd5 = md5;
        for (NodeItem item : data) {
            if (item == null) {
                continue;
            }
            String itemUrlMd5;
            if (TextUtils.isEmpty(item.video_url)) {
                itemUrlMd5 = Md5Utils.md5(item.display_url);
            } else {
                itemUrlMd5 = Md5Utils.md5(item.video_url);
            }
            // An empty hash never counts as a match.
            if (!TextUtils.isEmpty(itemUrlMd5) && itemUrlMd5.equals(md5)) {
                return true;
            }
        }
        return false;
    }

    /**
     * onSuccess fires after a merge, onFailure when the JSON holds no post, and onError on
     * network errors or exceptions while parsing.
     */
    public interface Callback2 {

        void onSuccess();

        void onFailure();

        void onError(String msg);
    }
}
