// Stand-in for Sentry's UI-thread runnable; kind 5, the only one used, opens the shake feedback form.
package io.sentry;

import android.app.Activity;

import io.sentry.android.core.FeedbackShakeIntegration;

public final class y3 implements Runnable {
    private final Object a, b;

    public y3(int kind, Object a, Object b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        ((FeedbackShakeIntegration) a).showForm((Activity) b);
    }
}
