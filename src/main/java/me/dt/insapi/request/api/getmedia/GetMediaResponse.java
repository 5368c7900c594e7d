/*
 * Reply to a media lookup that reuses the feed's ItemsBean type, so a fetched media item has the
 * same shape as a feed entry.
 */
package me.dt.insapi.request.api.getmedia;

import java.util.List;

import me.dt.insapi.request.api.feed.FeedResponseData;
import me.dt.insapi.response.InsBaseResponseData;

public class GetMediaResponse extends InsBaseResponseData {

	private List<FeedResponseData.ItemsBean> items;

	public List<FeedResponseData.ItemsBean> getItems() {
		return items;
	}

	public void setItems(List<FeedResponseData.ItemsBean> items) {
		this.items = items;
	}
}
