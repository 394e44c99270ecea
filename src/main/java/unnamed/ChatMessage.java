/*
 * Holds the text, time and sender of one line in a messaging-style notification.
 */
package unnamed;

/**
 * One message of a MessagingStyle.
 */
public final class ChatMessage {
    public final CharSequence text;
    public final long timestamp;
    public final Person sender;

    public ChatMessage(CharSequence text, long timestamp, Person sender) {
        this.text = text;
        this.timestamp = timestamp;
        this.sender = sender;
    }
}
