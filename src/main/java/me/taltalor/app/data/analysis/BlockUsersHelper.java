/*
 * Finds users whose profile lookup by name fails but whose public web page still answers.
 * checkBlockedUsers sends one name lookup per user, and each reply bumps a success or failure
 * counter. Once the two add up to the list size, requestWebInfoForFailedUsers sends a plain GET
 * for each failed user to baseUrl() plus the user name. Web replies bump their own counters, and
 * notifyCompletion hands canNotFindUsers to the stored callback once every web reply is in. The
 * instance is a shared singleton, so each new check overwrites the lists, counters and callback.
 */
package me.taltalor.app.data.analysis;

import java.util.ArrayList;
import java.util.List;

import me.dt.insapi.request.InsRequestCallBack;
import me.dt.insapi.request.api.userinfo.UserInfoResponseData;
import me.dt.insapi.request.api.userinfo.UserInfoWithNameRequest;
import me.dt.insapi.response.InsBaseResponseData;
import me.dt.libok.OkHttpManager;
import me.dt.libok.response.responsehandler.StringResponseHandler;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.util.IntentUtils;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;

public class BlockUsersHelper {

    /**
     * Decoded once, when the class loads; it is used only when the system property is unset.
     */
    private static final String defaultBaseUrl = IntentUtils.decode("mqquv?**rrr+lkvqdbwdh+fjh*");

    /** The public web profile prefix: setting taltalor.instagram.web, by default the app's own. */
    private static String baseUrl() {
        // The property is read on every call, so a value set later applies to the next web
        // request.
        return System.getProperty("taltalor.instagram.web", defaultBaseUrl);
    }
    /**
     * Number of users in the current check; the name-lookup phase ends when successCount plus
     * failureCount equals it.
     */
    private int totalCount = 0;
    private int successCount = 0;
    private int failureCount = 0;

    /**
     * Users whose name lookup failed; only these are sent to the web phase.
     */
    private List<UserBean> usersWithoutApiInfo = new ArrayList<>();
    /**
     * The users whose web GET then succeeded. The callback receives this same list object, and the
     * next check clears it, so a caller that keeps the reference sees it change.
     */
    private List<UserBean> canNotFindUsers = new ArrayList<>();

    /**
     * The web phase is complete when webSuccessCount plus webFailureCount equals this.
     */
    private int webRequestCount = 0;
    private int webSuccessCount = 0;
    private int webFailureCount = 0;

    /**
     * Receives the users whose name lookup failed but whose web page answered.
     */
    public interface Callback {
        void onComplete(List<UserBean> canNotfindUerInfoWithIDUserList);
    }

    private Callback callback;

    public static BlockUsersHelper getInstance() {
        return BlockUsersHolder.INSTANCE;
    }


    /**
     * Resets the lists and counters, then sends one request per user. An empty list completes at
     * once with no users; a null list returns here, and callback is never called.
     */
    public void checkBlockedUsers(List<UserBean> list, Callback callback) {
        // Kept in a field because completion is reported later from notifyCompletion, inside the
        // request callbacks.
        this.callback = callback;
        usersWithoutApiInfo.clear();
        canNotFindUsers.clear();
        successCount = 0;
        failureCount = 0;
        if (list != null) {
            int size = list.size();
            // Set before any request goes out, so every reply is compared against this check's
            // size.
            totalCount = size;

            if (size == 0) {
                callback.onComplete(canNotFindUsers);
                return;
            }

            for (int i = 0; i < size; i++) {
                Logger.log("BlockUsers_helper", " getRelationShipUsersInfo i= " + i);
                UserBean userBean = list.get(i);
                // The lookup key is the user name, not the numeric id.
                String userId = userBean.getUserName();
                UserInfoWithNameRequest infoWithNameRequest = new UserInfoWithNameRequest(userId);
                infoWithNameRequest.execute(new InsRequestCallBack() {
                    @Override
                    public void onSuccess(int statusCode, InsBaseResponseData responseData) {
                        // The reply body is not examined here; only the count of successes
                        // matters.
                        handleSuccess(statusCode, (UserInfoResponseData) responseData);
                    }

                    public void handleSuccess(int statusCode, UserInfoResponseData userInfoResponseData) {
                        Logger.log("BlockUsers_helper", " BlockUsers , RequestWithPrivateAPI————onSuccess  ");

                        successCount++;

                        // Every reply, success or failure, calls this, but only the reply that
                        // completes the count goes further. For example, with 3 users answering S,
                        // F, S, the first two return early and the third sees 2 + 1 = 3 and starts
                        // the web phase with one user.
                        requestWebInfoForFailedUsers();

                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage) {
                        Logger.log("BlockUsers_helper", " BlockUsers , RequestWithPrivateAPI————onFailure " + errorMessage);

                        failureCount++;

                        // userBean is this iteration's own local, so each failure records the user
                        // its request was for.
                        usersWithoutApiInfo.add(userBean);

                        requestWebInfoForFailedUsers();

                    }
                });
            }
        }
    }


    private void requestWebInfoForFailedUsers() {
        if ((failureCount + successCount) != totalCount) {
            return;
        }
        // If no user failed, size is 0 and no web request is sent: the check completes with no users.
        int size = usersWithoutApiInfo.size();
        // Web counters are reset here rather than in checkBlockedUsers because the web phase
        // starts only once the name phase is complete.
        webRequestCount = size;
        webSuccessCount = 0;
        webFailureCount = 0;
        if (size == 0) {
            notifyCompletion();
        }
        for (int i = 0; i < size; i++) {
            UserBean userBean = usersWithoutApiInfo.get(i);
            String userId = userBean.getUserName();
            // The user name is appended directly to the prefix.
            String url = baseUrl() + userId;
            OkHttpManager.getInstance().get(url).execute(new StringResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    Logger.log("BlockUsers_helper", " BlockUsers , RequestWithWebAPI————onSuccess ");

                    webSuccessCount++;


                    // A successful GET means the page answered even though the name lookup failed;
                    // the response body is not inspected.
                    canNotFindUsers.add(userBean);

                    notifyCompletion();
                }

                @Override
                public void onFailure(int statusCode, String response) {
                    Logger.log("BlockUsers_helper", " BlockUsers , RequestWithWebAPI————onFailure ");
                    super.onFailure(statusCode, response);

                    webFailureCount++;

                    // Failures also count toward completion, so one failed GET does not hold back
                    // the callback.
                    notifyCompletion();
                }
            });
        }

    }

    private void notifyCompletion() {
        // For example, with 2 web requests the first reply gives 1 != 2 and does nothing, and the
        // second gives 2 and fires the callback.
        if ((webSuccessCount + webFailureCount) == webRequestCount) {
            Logger.log("BlockUsers_helper", " BlockUsers , request with user id complete, canNotfindUerInfoWithIDUserList size = " + canNotFindUsers.size());

            if (callback != null) {
                callback.onComplete(canNotFindUsers);
            }
        }
    }


    /**
     * The instance is created when this holder class is first loaded, on the first getInstance
     * call.
     */
    private static final class BlockUsersHolder {
        public static final BlockUsersHelper INSTANCE = new BlockUsersHelper();
    }

}
