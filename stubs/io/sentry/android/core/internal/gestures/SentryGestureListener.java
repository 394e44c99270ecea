// Stand-in for Sentry's gesture listener holding its active transaction.
package io.sentry.android.core.internal.gestures;

import io.sentry.ITransaction;

public class SentryGestureListener {
    public ITransaction activeTransaction;
}
