// Stand-in for Sentry's transaction tracer.
package io.sentry;

public class w3 implements ITransaction {
}
