/*
 * Immutable description of one notification button, which NotificationBuilder.build turns into a
 * platform action with a remote input for each QuickReply.
 */
package unnamed;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;
import android.os.Bundle;

/**
 * A notification button, with its text inputs when it takes a reply.
 */
public final class NotificationAction {
    public final Icon icon;
    public final CharSequence title;
    public final PendingIntent intent;
    public final Bundle extras;
    /**
     * Null when the action takes no reply; build then adds no remote inputs.
     */
    public final QuickReply[] remoteInputs;
    public final boolean allowGeneratedReplies;
    /**
     * Passed to the platform only on API 28 and above; addAction always uses 0.
     */
    public final int semanticAction;

    public NotificationAction(Icon icon, CharSequence title, PendingIntent intent, Bundle extras,
            QuickReply[] remoteInputs, boolean allowGeneratedReplies, int semanticAction) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
        this.extras = extras;
        this.remoteInputs = remoteInputs;
        this.allowGeneratedReplies = allowGeneratedReplies;
        this.semanticAction = semanticAction;
    }
}
