package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat notification style: a is the device user, b the messages, e whether it is a group chat.
 */
public final class MessagingStyle {
    public final Person a;
    public final List<ChatMessage> b = new ArrayList<>();
    public Boolean e;

    public MessagingStyle(Person user) {
        this.a = user;
    }
}
