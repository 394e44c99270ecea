package unnamed;

import java.util.List;

/**
 * App-wide settings of the push and reply jobs.
 */
public final class AppConfig {
    /** Ids that are safe in preference keys and file names. */
    public static final TextValidator validator = new TextValidator("[A-Za-z0-9_-]{1,64}");
    /** In debug mode pushes go to the Dart side instead of the notification shade. */
    public static boolean debug = false;
    /** Push data handed to the activity when a notification is tapped. */
    public static final List<String> extraKeys = CollectionsKt.listOf("target_type", "target_id",
        "conversation_id", "order_status", "event_id", "category", "notification_id");
    /** Base URL of the chat backend that replies are posted to. */
    public static String apiBase = "http://localhost:8080";
}
