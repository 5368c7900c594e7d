package me.taltalor.app.event;

/**
 * Posted when the subscription state is known or changes; subscribers refresh their locks.
 */
public class SubStatusEvent {

    private final boolean subscribed;

    public SubStatusEvent(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isSubscribed() {
        return subscribed;
    }
}
