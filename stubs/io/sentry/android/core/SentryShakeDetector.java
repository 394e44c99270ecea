// Stand-in for Sentry's shake detector listener.
package io.sentry.android.core;

public final class SentryShakeDetector {
    public interface Listener {
        void onShake();
    }
}
