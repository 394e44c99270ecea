/*
 * Helpers for messaging notifications: returning a platform Person as a Parcelable, which Person
 * implements, and building a MessagingStyle message from text, timestamp and sender.
 */
package unnamed;

import android.app.Notification;
import android.app.Person;
import android.os.Parcelable;

public abstract class PersonHelper {

    public static Parcelable toParcelable(Person person) {
        return person;
    }

    public static Notification.MessagingStyle.Message createMessage(CharSequence text, long timestamp, Person sender) {
        return new Notification.MessagingStyle.Message(text, timestamp, sender);
    }
}
