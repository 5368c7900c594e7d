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

    private List<String> pendingTags = new ArrayList<>();

    /**
     * One task per user whose id is not already in taskIds; skipped users are left out of the
     * returned map, so passing the same list twice queues nothing new.
     */
    public Map<UserBean, Task> createTasks(List<UserBean> item) {
        Map<UserBean, Task> tasks = new HashMap<>();
        for (UserBean user : item) {
            if (!taskIds.contains(user.getUserId())) {
                Task task = new Task(TaskState.EXCUTING, user.getUserId() + "");
                addTask(task);
                tasks.put(user, task);
            }
        }
        return tasks;
    }

    @Override
    public void executeTask(final Task task) {
        final FollowingCancelRequest request = new FollowingCancelRequest(PrefStore.getUid(), "" + task.getTargetId(), PrefStore.getDeviceId());

        // Each request gets a fresh random tag, recorded in pendingTags, so requests can be told
        // apart.
        String tag = UUID.randomUUID().toString();
        pendingTags.add(tag);
        request.setTag(tag);

        request.execute(new InsRequestCallBack() {

            @Override
            public void onSuccess(int code, InsBaseResponseData originRet) {

                FollowingCancelResponseData ret = (FollowingCancelResponseData) originRet;

                LLog.i("MultiUnfollowManager", "tasks finished size:" + finishedTasks);
                // The task is marked done before the event is posted and the queue moves on. Both
                // callbacks call nextTask, so one failed unfollow does not stop the rest.
                onTaskSuccess(task);
                org.greenrobot.eventbus.EventBus.getDefault().post(new me.taltalor.app.event.FollowStateEvent("" + task.getTargetId(), false, true));
                nextTask();//下一个任务
            }

            @Override
            public void onFailure(int code, String msg) {
                onTaskFailed(task);
                // Posts the same event as success, with the middle flag true instead of false.
                org.greenrobot.eventbus.EventBus.getDefault().post(new me.taltalor.app.event.FollowStateEvent("" + task.getTargetId(), true, true));
                nextTask();
            }
        });

    }

    @Override
    public void onAllTasksFinished() {
        LLog.i("MultiUnfollowManager", "tasks end");
        if (listener != null) {
            listener.onTasksEnd();
        }
        // The message reads unfollowedCount before clearTasks runs below.
        NotificationHelper.showNotification(TaltaLorApplication.getAppContext(), TaltaLorApplication.getAppResources().getString(R.string.unfollow_dialog_title), TaltaLorApplication.getAppResources().getString(R.string.unfollow_finished_notice_content, unfollowedCount));

        clearTasks();
    }

    public void reset(){
        // The listener is dropped first, so if cancelAll leads to onAllTasksFinished, the null
        // check there skips onTasksEnd.
        listener = null;
        cancelAll();
    }
}
