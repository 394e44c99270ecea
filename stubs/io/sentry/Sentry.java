// Stand-in for Sentry's static entry point: one current scope.
package io.sentry;

public final class Sentry {
    private static final Scope scopes = new Scope();

    public static Scope getCurrentScopes() {
        return scopes;
    }
}
