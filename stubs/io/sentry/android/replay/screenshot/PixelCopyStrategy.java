// Stand-in for Sentry's replay screenshot recorder holding its mask drawable.
package io.sentry.android.replay.screenshot;

import io.sentry.android.replay.util.DebugOverlayDrawable;

public class PixelCopyStrategy {
    public final DebugOverlayDrawable debugOverlayDrawable = new DebugOverlayDrawable();
}
