// Stand-in for Sentry's scope interface.
package io.sentry;

import io.sentry.protocol.SentryId;

public interface IScope {
    PropagationContext getPropagationContext();

    SentryId getReplayId();

    void withTransaction(Scope.IWithTransaction callback);

    void setTransaction(ITransaction transaction);

    void clearTransaction();

    void setContexts(String key, Object value);
}
