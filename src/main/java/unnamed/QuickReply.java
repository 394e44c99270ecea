/*
 * Immutable settings for one reply input, which NotificationBuilder.build turns into a platform
 * RemoteInput.
 */
package unnamed;

import android.os.Bundle;

import java.util.Set;

/**
 * Text input of a notification action with suggested choices; the typed text comes back under
 * RESULT_KEY.
 */
public final class QuickReply {
    /**
     * Shared by every input, so a reply's text is always read back under this one key.
     */
    public static final String RESULT_KEY = "diz_reply_text";
    public final String[] choices;
    public final Bundle extras;
    public final Set<String> allowedDataTypes;

    public QuickReply(String[] choices, Bundle extras, Set<String> allowedDataTypes) {
        this.choices = choices;
        this.extras = extras;
        this.allowedDataTypes = allowedDataTypes;
    }
}
