/*
 * Owns one Task; setResult stores the result first, then marks the task complete.
 */
package unnamed;

/** Producer side of a Task: setResult completes it. */
public final class TaskCompletion {
    public final Task task = new Task();

    public void setResult(Object result) {
        task.result = result;
        task.complete = true;
    }
}
