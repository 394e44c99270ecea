/*
 * Handed to the scope, which passes its current transaction to accept. The gesture's transaction
 * is set only when the scope has none, so an existing one is never replaced.
 */
package unnamed;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.android.core.internal.gestures.SentryGestureListener;

/** Binds the gesture's transaction to the scope when the scope has none (kind 7). */
public final class TransactionCallback implements Scope.IWithTransaction {
    public final int kind;
    public final IScope scope;
    public final ITransaction transaction;

    public TransactionCallback(SentryGestureListener gestureListener, IScope scope, ITransaction transaction, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.transaction = transaction;
    }

    @Override
    public void accept(ITransaction current) {
        // A non-null current transaction leaves the scope as it is.
        if (current == null) {
            scope.setTransaction(transaction);
        }
    }
}
