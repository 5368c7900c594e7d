/*
 * Wraps InsDbRepertoryHelper to store and query unfollow records for a target and uid pair, each
 * carrying an expiry time five days ahead.
 */
package me.taltalor.app.module_details.ad;

import java.util.List;

import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.module_database.db.InsDbRepertoryHelper;

/**
 * 取关 记录工具类
 */
public class UnfollowRecordUtil {


    /**
     * 本地存 target 用户对 uid 用户5天时间内取关 记录
     */

    public static void saveRecord(String targetUid, String uid) {
        // +5 * 24 * 60 * 60 * 1000;
        long expireTimeMillis = System.currentTimeMillis() + 432_0000_00l;

        InsDbRepertoryHelper.getInstance().insertUnLockRecord(targetUid, uid, expireTimeMillis);
    }


    /**
     * Answers asynchronously through the callback rather than returning a value.
     */
    public static void hasRecord(String targetUid, String uid, ResultCallback<Boolean> callback){
        InsDbRepertoryHelper.getInstance().checkUnLockRecordValid(targetUid, uid, callback);
    }


    /**
     * Hands the uid and candidate target ids to the database helper; the filtered ids arrive
     * through the callback.
     */
    public static void queryRecords(String uid, List<String> targetUids, ResultCallback<List<String>> callback){
        InsDbRepertoryHelper.getInstance().filterUnlockedUsers(uid, targetUids, callback);
    }

}
