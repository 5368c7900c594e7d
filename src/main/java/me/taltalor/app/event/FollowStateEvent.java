package me.taltalor.app.event;

import me.taltalor.app.AdEvents;

/**
 * A follow or unfollow done by a batch; being an AdEvents.FollowEvent, it reaches the same
 * subscribers.
 */
public class FollowStateEvent extends AdEvents.FollowEvent {

    public FollowStateEvent(String userId, boolean isFollow, boolean isBatch) {
        super(userId, isFollow, isBatch);
    }
}
