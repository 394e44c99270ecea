// Stand-in for Sentry's activity lifecycle integration.
package io.sentry.android.core;

public class ActivityLifecycleIntegration {
}
