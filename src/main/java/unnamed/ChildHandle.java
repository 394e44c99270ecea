/*
 * Disposable link between a child and its parent job, through which the child reports its
 * cancellation cause and can reach the parent.
 */
package unnamed;

public interface ChildHandle extends Disposable {
    boolean childCancelled(Throwable cause);

    JobHandle getParent();
}
