// Stand-in for Sentry's transaction tracer.
package io.sentry;

public class SentryTracer implements ITransaction {
}
