// Stand-in for Sentry's shake detector listener.
package io.sentry.android.core;

public interface e2 {
    void a();
}
