package me.taltalor.app;

/**
 * EventBus events of the login and detail screens. The subscription, logout and finish events
 * are the classes in me.taltalor.app.event.
 */
public class AdEvents {

    /** Posted when a two-factor login succeeded; the login screens close. */
    public static class FinishEvent2 {
    }

    /** A user was followed or unfollowed. */
    public static class FollowEvent {
        private final String userId;
        private final boolean isFollow;
        private final boolean isBatch;

        public FollowEvent(String userId, boolean isFollow) {
            this(userId, isFollow, false);
        }

        public FollowEvent(String userId, boolean isFollow, boolean isBatch) {
            this.userId = userId;
            this.isFollow = isFollow;
            this.isBatch = isBatch;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isFollow() {
            return isFollow;
        }

        public boolean isBatch() {
            return isBatch;
        }

        @Override
        public String toString() {
            return "FollowEvent{userId=" + userId + ", isFollow=" + isFollow + ", isBatch=" + isBatch + "}";
        }
    }
}
