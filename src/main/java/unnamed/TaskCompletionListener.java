/*
 * Single callback receiving the task once it has completed.
 */
package unnamed;

/** Told when a task has completed. */
public interface TaskCompletionListener {
    void onComplete(Task task);
}
