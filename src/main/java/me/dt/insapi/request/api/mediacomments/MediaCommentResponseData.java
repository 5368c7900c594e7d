/*
 * Holds the comments on one post as Gson reads them from a GetMediaCommentsRequest answer. Nested
 * classes follow each comment and its author. Keys missing from the JSON leave fields at null, 0
 * or false.
 */
package me.dt.insapi.request.api.mediacomments;

import java.util.List;

import me.dt.insapi.response.InsBaseResponseData;

/**
 * The comments on one post.
 */
public class MediaCommentResponseData extends InsBaseResponseData {
    private List<CommentsBean> comments;
    /**
     * Taken from the answer's own count, not computed from the comments list.
     */
    private int comment_count;

    public List<CommentsBean> getComments() {
        return comments;
    }

    public int getComment_count() {
        return comment_count;
    }

    public static class CommentsBean {
        private long pk;
        /**
         * The author's id, also present as pk in user.
         */
        private long user_id;
        private String text;
        private int type;
        private int comment_like_count;
        private long created_at;
        private UserBeanX user;

        public long getPk() { return pk; }
        public long getUser_id() { return user_id; }
        public String getText() { return text; }
        public int getType() { return type; }
        public int getComment_like_count() { return comment_like_count; }
        public UserBeanX getUser() { return user; }

        /**
         * Author of a comment. It has the same fields as LikersBean but is a separate class, so a
         * change to one does not reach the other.
         */
        public static class UserBeanX {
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
