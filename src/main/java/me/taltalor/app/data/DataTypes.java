/*
 * Eleven empty static nested classes with no fields or methods. An instance carries nothing but
 * its type, so code can tell them apart only by class, and none needs an enclosing DataTypes
 * instance.
 */
package me.taltalor.app.data;

public class DataTypes {

    public static class ProfileCountReady {
    }

    public static class StopLoading {
    }

    public static class FollowingsLoaded {
    }

    public static class LoopDataReady {
    }

    public static class MeNoFollowReady {
    }

    public static class NoFollowMeReady {
    }

    public static class UserInfoLoaded {
    }

    public static class SecretLikeReady {
    }

    public static class DeletedDataReady {
    }

    public static class BlockMeReady {
    }

    public static class FollowersLoaded {
    }
}
