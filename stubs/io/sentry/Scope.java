// Stand-in for Sentry's scope: transaction, propagation context, replay id and contexts.
package io.sentry;

import io.sentry.protocol.SentryId;
import java.util.HashMap;
import java.util.Map;

public class Scope implements IScope {
    public ITransaction transaction;
    public final PropagationContext propagationContext = new PropagationContext();
    public SentryId replayId = SentryId.EMPTY_ID;
    public final Map<String, Object> contexts = new HashMap<>();
    private final SentryOptions options = new SentryOptions();

    public SentryOptions getOptions() {
        return options;
    }

    public PropagationContext getPropagationContext() {
        return propagationContext;
    }

    public SentryId getReplayId() {
        return replayId;
    }

    public void withTransaction(IWithTransaction callback) {
        callback.accept(transaction);
    }

    public void setTransaction(ITransaction transaction) {
        this.transaction = transaction;
    }

    public void clearTransaction() {
        transaction = null;
    }

    public void setContexts(String key, Object value) {
        contexts.put(key, value);
    }

    public interface IWithTransaction {
        void accept(ITransaction transaction);
    }

    public interface IWithPropagationContext {
        void accept(PropagationContext propagationContext);
    }
}
