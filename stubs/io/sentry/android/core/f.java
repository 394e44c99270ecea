// Stand-in for Sentry's activity callback that binds a transaction when the scope has none.
package io.sentry.android.core;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;

public final class f implements Scope.IWithTransaction {
    private final IScope scope;
    private final ITransaction transaction;

    public f(ActivityLifecycleIntegration integration, IScope scope, ITransaction transaction) {
        this.scope = scope;
        this.transaction = transaction;
    }

    @Override
    public void accept(ITransaction current) {
        if (current == null) {
            scope.setTransaction(transaction);
        }
    }
}
