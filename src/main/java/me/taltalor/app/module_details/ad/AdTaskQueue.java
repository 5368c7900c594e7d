/*
 * Runs a batch of tagged tasks one at a time and detects when all of them have reported back.
 * Subclasses supply executeTask and onAllTasksFinished. addTask queues a task and raises
 * totalCount, and runNext polls one task and executes it. The subclass then reports through
 * onTaskSucceeded or onTaskFailed, which call onAllTasksFinished when finishedCount reaches
 * totalCount.
 */
package me.taltalor.app.module_details.ad;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;

public abstract class AdTaskQueue<T> {

  public enum TaskState {
    IGNORED, EXCUTING, EXCUTED, FAILED
  }

  // Tasks waiting to be run.
  protected Deque<Task> tasks;
  protected HashSet<String> pendingTags;   // tags of tasks not yet finished
  protected int totalCount;
  protected CompletionListener completionListener;
  protected int finishedCount;
  protected int successCount;


  public AdTaskQueue(){
    tasks = new ArrayDeque<>();
    pendingTags = new HashSet<>();
    totalCount = 0;
    finishedCount = 0;
    successCount = 0;
  }

  public void setCompletionListener(CompletionListener completionListener) {
    this.completionListener = completionListener;
  }

  public static class Task{

    private TaskState state;
    private String tag;

    public Task(TaskState state, String tag) {
      this.state = state;
      this.tag = tag;
    }

    public TaskState getState() {
      return state;
    }

    public void setState(TaskState state) {
      this.state = state;
    }

    public String getTag() {
      return tag;
    }
  }

  public abstract void executeTask(Task t);

  /**
   * Two tasks with the same tag leave one entry in pendingTags but add two to totalCount. The
   * first to finish removes the tag, so noPendingTasks can turn true while the other task is still
   * out.
   */
  public void addTask(Task task){
    pendingTags.add(task.getTag());
    tasks.add(task);
    totalCount++;
  }

  /**
   * Starts at most one task and does nothing on an empty queue. The following task waits for
   * another call.
   */
  public void runNext() {
    if (tasks.size() > 0){
      Task t = tasks.poll();
      executeTask(t);
    }
  }

  /**
   * Only the waiting deque is emptied; pendingTags and all counters keep their values, unlike
   * reset.
   */
  public void removeQueuedTasks(){
    int nTasks = tasks.size();
    for (int i=0; i < nTasks; i++){
      tasks.remove();
    }
  }

  public boolean hasPendingTasks() { return pendingTags.size() != 0; }
  public boolean noPendingTasks() { return pendingTags.size() == 0; }
  public int getTotalCount() { return totalCount; }
  public int getFinishedCount() { return finishedCount; }

  public void reset() {
    tasks.clear();
    pendingTags.clear();
    totalCount = 0;
    finishedCount = 0;
    successCount = 0;
  }

  public void onTaskSucceeded(Task t) {
    pendingTags.remove(t.getTag());
    finishedCount ++;
    successCount ++;
    t.setState(TaskState.EXCUTED);

    // Example: three tasks are added, two succeed and one fails. The third report makes
    // finishedCount 3 and calls onAllTasksFinished. Reporting the same task twice also advances
    // the count.
    if (finishedCount == totalCount) {
      onAllTasksFinished();
    }
  }

  public void onTaskFailed(Task t) {
    pendingTags.remove(t.getTag());
    finishedCount++;
    t.setState(TaskState.FAILED);

    if (finishedCount == totalCount) {
      onAllTasksFinished();
    }
  }

  public abstract void onAllTasksFinished();

  public interface CompletionListener {
    void onComplete();
  }
}
