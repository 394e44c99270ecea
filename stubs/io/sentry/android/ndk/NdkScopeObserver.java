// Stand-in for Sentry's NDK scope observer holding its native scope.
package io.sentry.android.ndk;

import io.sentry.ndk.NativeScope;

public class NdkScopeObserver {
    public NativeScope nativeScope;
}
