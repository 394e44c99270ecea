// Stand-in for Sentry's replay screenshot recorder holding its mask drawable.
package io.sentry.android.replay.screenshot;

import io.sentry.android.replay.util.c;

public class j {
    public final c d = new c();
}
