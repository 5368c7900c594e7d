/*
 * Holds one page of a user's posts, filled by Gson from the JSON answer under the same snake_case
 * names. InsBaseRequest parses a GetFeedRequest answer into it. GetAllFeedManager then reuses the
 * last page's object as the merged answer: it swaps in every page's items and clears
 * more_available and next_max_id. Nested static classes follow the nested JSON objects of a post:
 * image sizes, video versions, multi-part entries, caption and author.
 */
package me.dt.insapi.request.api.feed;

import java.util.List;

import me.dt.insapi.response.InsBaseResponseData;

/**
 * One page of a user's posts; more_available and next_max_id lead to the next page.
 */
public class FeedResponseData extends InsBaseResponseData {
    /**
     * The posts of this page, in the order of the JSON array; it stays null when the answer has no
     * items key, which GetAllFeedManager checks before merging.
     */
    private List<ItemsBean> items;
    /**
     * Read together with next_max_id: GetAllFeedManager asks for another page only while this is
     * true and the cursor is new and non-empty.
     */
    private boolean more_available;
    /**
     * Cursor that GetFeedRequest sends back as max_id to get the page after this one.
     */
    private String next_max_id;
    private int num_results;

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Lets GetAllFeedManager replace this page's items with the list gathered over all pages.
     */
    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public boolean isMore_available() {
        return more_available;
    }

    public void setMore_available(boolean more_available) {
        this.more_available = more_available;
    }

    public String getNext_max_id() {
        return next_max_id;
    }

    public void setNext_max_id(String next_max_id) {
        this.next_max_id = next_max_id;
    }

    /**
     * One post. Gson fills the private fields by reflection, so renaming a field stops its JSON
     * key from being read and leaves the field at null, 0 or false.
     */
    public static class ItemsBean {
        private String id;
        private long pk;
        private int media_type;
        private long device_timestamp;
        private long view_count;
        private int like_count;
        private int comment_count;
        private int original_width;
        private int original_height;
        private int carousel_media_count;
        /**
         * Nested objects and lists follow the JSON shape; any the answer leaves out stay null, so
         * readers must check them before use.
         */
        private ImageVersions2Bean image_versions2;
        private List<VideoVersionsBean> video_versions;
        private List<CarouselMediaBean> carousel_media;
        private CaptionBean caption;
        private UserBean user;

        public String getId() { return id; }
        public long getPk() { return pk; }
        public int getMedia_type() { return media_type; }
        public long getDevice_timestamp() { return device_timestamp; }
        public long getView_count() { return view_count; }
        public int getLike_count() { return like_count; }
        public int getComment_count() { return comment_count; }
        public int getOriginal_width() { return original_width; }
        public int getOriginal_height() { return original_height; }
        public int getCarousel_media_count() { return carousel_media_count; }
        public ImageVersions2Bean getImage_versions2() { return image_versions2; }
        public List<VideoVersionsBean> getVideo_versions() { return video_versions; }
        public List<CarouselMediaBean> getCarousel_media() { return carousel_media; }
        public CaptionBean getCaption() { return caption; }
        public UserBean getUser() { return user; }

        /**
         * Wrapper in the JSON around the list of sizes of one image; each candidate carries its
         * own width, height and URL.
         */
        public static class ImageVersions2Bean {
            private List<CandidatesBean> candidates;

            public List<CandidatesBean> getCandidates() { return candidates; }

            public static class CandidatesBean {
                private int width;
                private int height;
                private String url;

                public int getWidth() { return width; }
                public int getHeight() { return height; }
                public String getUrl() { return url; }
            }
        }

        /**
         * One video version; width and height are parsed, but only the URL has a getter.
         */
        public static class VideoVersionsBean {
            private int width;
            private int height;
            private String url;

            public String getUrl() { return url; }
        }

        /**
         * One entry of a multi-part post, with its own image sizes and video versions, parsed with
         * the same nested classes as a whole post.
         */
        public static class CarouselMediaBean {
            private String id;
            private int media_type;
            private int original_width;
            private int original_height;
            private ImageVersions2Bean image_versions2;
            private List<VideoVersionsBean> video_versions;

            public int getOriginal_width() { return original_width; }
            public int getOriginal_height() { return original_height; }
            public ImageVersions2Bean getImage_versions2() { return image_versions2; }
            public List<VideoVersionsBean> getVideo_versions() { return video_versions; }
        }

        public static class CaptionBean {
            private String text;

            public String getText() { return text; }
        }

        /**
         * Author of the post; Gson skips any JSON keys that have no matching field here.
         */
        public static class UserBean {
            private long pk;
            private String username;
            private String full_name;
            private String profile_pic_url;

            public String getUsername() { return username; }
            public String getProfile_pic_url() { return profile_pic_url; }
        }

        /** A user who liked a post (media likers answer). */
        public static class LikersBean {
            /**
             * Declared here but filled through MediaLikersResponseData, whose users list Gson
             * parses into this class.
             */
            private long pk;
            private String username;
            private String full_name;
            private String profile_pic_url;
            private String profile_pic_id;
            private boolean is_private;
            private boolean is_verified;

            public long getPk() { return pk; }
            public String getUsername() { return username; }
            public String getFull_name() { return full_name; }
            public String getProfile_pic_url() { return profile_pic_url; }
            public String getProfile_pic_id() { return profile_pic_id; }
            public boolean isIs_private() { return is_private; }
            public boolean isIs_verified() { return is_verified; }
        }
    }
}
