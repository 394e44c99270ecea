/*
 * Passes a throwable to the current thread's uncaught-exception handler. The context argument is
 * not read.
 */
package unnamed;

/** Reports exceptions nobody handled. */
public abstract class ExceptionDispatch {
    public static void handleUncaught(ExecutionContext context, Throwable cause) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, cause);
    }
}
