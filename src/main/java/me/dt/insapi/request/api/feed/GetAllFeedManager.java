/*
 * Loads a user's posts one page after another through GetFeedRequest. The recursive loadPage
 * carries one list and adds each page's items to it. When the last page arrives, its response
 * object becomes the answer, with the full list in place of its items. A failed page goes straight
 * to the caller, and the items gathered so far are dropped.
 */
package me.dt.insapi.request.api.feed;

import java.util.ArrayList;
import java.util.List;

import me.dt.insapi.request.InsRequestCallBack;

/**
 * Pages through a user's whole feed and hands back one answer holding every item. A failed page
 * fails the whole load.
 */
public class GetAllFeedManager {

    public interface GetAllFeedCallBack {
        void onSuccess(FeedResponseData data);

        void onFailure(int errorCode, String message);
    }

    private static final class Holder {
        static final GetAllFeedManager INSTANCE = new GetAllFeedManager();
    }

    public static GetAllFeedManager getInstance() {
        return Holder.INSTANCE;
    }

    public void getAllFeed(String userId, GetAllFeedCallBack callBack) {
        loadPage(userId, null, new ArrayList<>(), callBack);
    }

    private void loadPage(final String userId, final String maxId, final List<FeedResponseData.ItemsBean> items,
                          final GetAllFeedCallBack callBack) {
        // A null maxId marks the first page, so no cursor is sent.
        new GetFeedRequest(maxId == null, userId, maxId).execute(new InsRequestCallBack<FeedResponseData>() {
            @Override
            public void onSuccess(int statusCode, FeedResponseData data) {
                if (data.getItems() != null) items.addAll(data.getItems());
                String next = data.getNext_max_id();
                // Paging stops when the API reports no more pages, or when the cursor is missing,
                // empty or the same as the one just used; a repeated cursor would otherwise loop
                // forever.
                if (data.isMore_available() && next != null && !next.isEmpty() && !next.equals(maxId)) {
                    loadPage(userId, next, items, callBack);
                } else {
                    data.setItems(items);
                    data.setMore_available(false);
                    data.setNext_max_id(null);
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                callBack.onFailure(code, msg);
            }
        });
    }
}
