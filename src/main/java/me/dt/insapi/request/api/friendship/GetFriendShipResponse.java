/*
 * Holds the relationship flags returned by the friendship lookup, one boolean per reply key listed
 * in the existing comment, each with a getter and setter. Field names keep the snake_case spelling
 * of those keys. A key missing from a reply leaves its flag at false, Java's default for boolean
 * fields, so false can mean either "not set" or "absent". The declaration order differs from the
 * comment's key order; nothing in this class depends on that order.
 */
package me.dt.insapi.request.api.friendship;

import me.dt.insapi.response.InsBaseResponseData;

public class GetFriendShipResponse extends InsBaseResponseData {


    /**
     * following : true
     * followed_by : true
     * blocking : false
     * is_private : false
     * incoming_request : false
     * outgoing_request : false
     * is_bestie : false
     * is_restricted : false
     * is_muting_reel : false
     * muting : false
     * is_blocking_reel : false
     */
    private boolean following;
    private boolean followed_by;
    private boolean is_blocking_reel;
    private boolean blocking;
    private boolean incoming_request;
    private boolean is_bestie;
    private boolean is_muting_reel;
    private boolean is_private;
    private boolean is_restricted;
    private boolean muting;
    private boolean outgoing_request;


    /**
     * following and followed_by are kept as two separate flags, so a mutual relationship shows
     * both as true and a one-way one shows only one.
     */
    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isFollowed_by() {
        return followed_by;
    }

    public void setFollowed_by(boolean followed_by) {
        this.followed_by = followed_by;
    }

    /**
     * Accessors for the is_ keys put the bean prefix in front of the key's own prefix, which gives
     * names such as isIs_blocking_reel and setIs_blocking_reel; renaming them would break that
     * one-to-one match with the key.
     */
    public boolean isIs_blocking_reel() {
        return is_blocking_reel;
    }

    public void setIs_blocking_reel(boolean is_blocking_reel) {
        this.is_blocking_reel = is_blocking_reel;
    }

    public boolean isBlocking() {
        return blocking;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    public boolean isIncoming_request() {
        return incoming_request;
    }

    public void setIncoming_request(boolean incoming_request) {
        this.incoming_request = incoming_request;
    }

    public boolean isIs_bestie() {
        return is_bestie;
    }

    public void setIs_bestie(boolean is_bestie) {
        this.is_bestie = is_bestie;
    }

    public boolean isIs_muting_reel() {
        return is_muting_reel;
    }

    public void setIs_muting_reel(boolean is_muting_reel) {
        this.is_muting_reel = is_muting_reel;
    }

    public boolean isIs_private() {
        return is_private;
    }

    public void setIs_private(boolean is_private) {
        this.is_private = is_private;
    }

    public boolean isIs_restricted() {
        return is_restricted;
    }

    public void setIs_restricted(boolean is_restricted) {
        this.is_restricted = is_restricted;
    }

    public boolean isMuting() {
        return muting;
    }

    public void setMuting(boolean muting) {
        this.muting = muting;
    }

    public boolean isOutgoing_request() {
        return outgoing_request;
    }

    public void setOutgoing_request(boolean outgoing_request) {
        this.outgoing_request = outgoing_request;
    }
}
