/*
 * Plain holder read by NotificationBuilder.setStyle; messages keep insertion order, and a null
 * isGroupConversation counts there as false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat notification style: the device user, the messages, and whether it is a group chat.
 */
public final class MessagingStyle {
    public final Person user;
    public final List<ChatMessage> messages = new ArrayList<>();
    public Boolean isGroupConversation;

    public MessagingStyle(Person user) {
        this.user = user;
    }
}
