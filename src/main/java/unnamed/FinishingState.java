/*
 * Marks a job in the middle of finishing and records whether that is through failure or
 * cancellation.
 */
package unnamed;

/** State of a job between leaving active and reaching its final state. */
public final class FinishingState {
    final boolean cancelling;

    FinishingState(boolean cancelling) {
        this.cancelling = cancelling;
    }

    public boolean isCancelling() {
        return cancelling;
    }
}
