// Stand-in for Sentry's Flutter plugin.
package io.sentry.flutter;

import io.sentry.IScope;

public final class SentryFlutterPlugin {
    public static final class Companion {
        /** Sets a context on the scope. */
        public static void c(String key, Object value, IScope scope) {
            scope.setContexts(key, value);
        }
    }
}
