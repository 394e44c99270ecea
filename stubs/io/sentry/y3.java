// Stand-in for Sentry's UI-thread runnable; kind 5, the only one used, opens the shake feedback form.
package io.sentry;

import android.app.Activity;

import io.sentry.android.core.FeedbackShakeIntegration;

public final class y3 implements Runnable {
    private final Object integration, activity;

    public y3(int kind, Object integration, Object activity) {
        this.integration = integration;
        this.activity = activity;
    }

    @Override
    public void run() {
        ((FeedbackShakeIntegration) integration).showForm((Activity) activity);
    }
}
