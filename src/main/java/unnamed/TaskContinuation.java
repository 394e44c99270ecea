/*
 * then receives the finished task and returns the next result.
 */
package unnamed;

/** Runs after a task finishes and returns what follows it. */
public interface TaskContinuation {
    Object then(Task task);
}
