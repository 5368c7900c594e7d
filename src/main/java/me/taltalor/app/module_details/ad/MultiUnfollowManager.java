package me.taltalor.app.module_details.ad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.dt.insapi.request.InsRequestCallBack;
import me.dt.insapi.request.api.followingcancel.FollowingCancelRequest;
import me.dt.insapi.request.api.followingcancel.FollowingCancelResponseData;
import me.dt.insapi.response.InsBaseResponseData;
import me.dt.libok.test.log.LLog;
import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;

/**
 * 批量取关 的任务管理器
 */
public class MultiUnfollowManager extends AdTaskQueue<UserBean> {

    private List<String> requestTags = new ArrayList<>();

    /**
     * One task per user whose id is not already pending; skipped users are left out of the
     * returned map, so passing the same list twice queues nothing new.
     */
    public Map<UserBean, Task> createTasks(List<UserBean> item) {
        Map<UserBean, Task> tasks = new HashMap<>();
        for (UserBean user : item) {
            if (!pendingTags.contains(String.valueOf(user.getUserId()))) {
                Task task = new Task(TaskState.EXCUTING, user.getUserId() + "");
                addTask(task);
                tasks.put(user, task);
            }
        }
        return tasks;
    }

    @Override
    public void executeTask(final Task task) {
        final FollowingCancelRequest request = new FollowingCancelRequest(PrefStore.getUid(), task.getTag(), PrefStore.getDeviceId());

        // Each request gets a fresh random tag, recorded in requestTags, so requests can be told
        // apart.
        String tag = UUID.randomUUID().toString();
        requestTags.add(tag);
        request.setTag(tag);

        request.execute(new InsRequestCallBack() {

            @Override
            public void onSuccess(int code, InsBaseResponseData originRet) {

                FollowingCancelResponseData ret = (FollowingCancelResponseData) originRet;

                LLog.i("MultiUnfollowManager", "tasks finished size:" + finishedCount);
                // The task is marked done before the event is posted and the queue moves on. Both
                // callbacks call runNext, so one failed unfollow does not stop the rest.
                onTaskSucceeded(task);
                org.greenrobot.eventbus.EventBus.getDefault().post(new me.taltalor.app.event.FollowStateEvent(task.getTag(), false, true));
                runNext();//下一个任务
            }

            @Override
            public void onFailure(int code, String msg) {
                onTaskFailed(task);
                // Posts the same event as success, with the middle flag true instead of false.
                org.greenrobot.eventbus.EventBus.getDefault().post(new me.taltalor.app.event.FollowStateEvent(task.getTag(), true, true));
                runNext();
            }
        });

    }

    @Override
    public void onAllTasksFinished() {
        LLog.i("MultiUnfollowManager", "tasks end");
        if (completionListener != null) {
            completionListener.onComplete();
        }
        // The message reads successCount before the counters are cleared below.
        NotificationHelper.showNotification(TaltaLorApplication.getAppContext(), TaltaLorApplication.getAppResources().getString(R.string.unfollow_dialog_title), TaltaLorApplication.getAppResources().getString(R.string.unfollow_finished_notice_content, successCount));

        super.reset();
    }

    /**
     * Queues one task per user and starts the first; each result starts the next.
     */
    public Map<UserBean, Task> startUnfollow(List<UserBean> users) {
        Map<UserBean, Task> tasks = createTasks(users);
        runNext();
        return tasks;
    }

    public boolean isFinished() {
        return getFinishedCount() == getTotalCount();
    }

    public boolean isRunning() {
        return hasPendingTasks();
    }

    /**
     * Drops the tasks not yet started; a request already sent still reports its result.
     */
    public void cancelAll() {
        removeQueuedTasks();
    }

    /**
     * Clears what an earlier batch left; the completion listener is kept. Call it before
     * startUnfollow, never after.
     */
    @Override
    public void reset(){
        cancelAll();
        super.reset();
    }
}
