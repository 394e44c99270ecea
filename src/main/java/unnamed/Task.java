/*
 * Two plain fields set by TaskCompletion.setResult; complete starts false.
 */
package unnamed;

/** Result of asynchronous work, complete once its TaskCompletion sets the result. */
public final class Task {
    public boolean complete;
    public Object result;
}
