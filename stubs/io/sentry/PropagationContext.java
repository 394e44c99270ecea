// Stand-in for Sentry's propagation context: trace id and baggage.
package io.sentry;

import io.sentry.protocol.SentryId;

public final class PropagationContext {
    public final SentryId traceId = new SentryId();
    public final Baggage baggage = new Baggage();
}
