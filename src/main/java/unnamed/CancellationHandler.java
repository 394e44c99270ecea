package unnamed;

/** Callback handed along with a waiter's resume, for a cancellation that follows it. */
public interface CancellationHandler {
}
