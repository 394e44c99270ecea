/*
 * Creates the app's notification channels and finds each one's optional sound. Channel ids are the
 * key with the prefix diz_, and a channel gets a sound only when the app ships a raw resource with
 * that same name, so the two lookups must keep one naming.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

/**
 * The app's notification channels and their sounds.
 */
public abstract class NotificationHelper {
    public static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static String channelFor(Context context, String key) {
        // Example: the key orders gives the channel id diz_orders.
        return "diz_" + key;
    }

    /** Creates every channel; offers and nearby are low importance, the others high. */
    public static void createChannels(Context context) {
        // Channels exist only from API 26, so on earlier versions the method does nothing.
        if (Build.VERSION.SDK_INT < 26) return;
        // Each row holds the key, then the channel name shown to the user.
        String[][] channels = {
            {"orders", "\u0627\u0644\u0637\u0644\u0628\u0627\u062a"},
            {"messages", "\u0627\u0644\u0631\u0633\u0627\u0626\u0644"},
            {"updates", "\u0627\u0644\u062a\u062d\u062f\u064a\u062b\u0627\u062a"},
            {"arrival", "\u0648\u0635\u0648\u0644 \u0627\u0644\u0645\u0646\u062f\u0648\u0628"},
            {"offers", "\u0627\u0644\u0639\u0631\u0648\u0636"},
            {"nearby", "\u0628\u0627\u0644\u0642\u0631\u0628 \u0645\u0646\u0643"}};
        for (String[] channel : channels) {
            boolean quiet = channel[0].equals("offers") || channel[0].equals("nearby");
            NotificationChannel nc = new NotificationChannel(channelFor(context, channel[0]), channel[1],
                quiet ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_HIGH);
            // Without a matching raw resource the channel keeps the system default sound.
            Uri sound = soundUri(context, channel[0]);
            if (sound != null) {
                nc.setSound(sound, new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            }
            notificationManager(context).createNotificationChannel(nc);
        }
    }

    /** The raw resource diz_<key>, or null when the app ships none. */
    public static Integer customSound(Context context, String key) {
        int id = context.getResources().getIdentifier("diz_" + key, "raw", context.getPackageName());
        // getIdentifier returns 0 when no resource is found, and 0 becomes null here.
        return id == 0 ? null : id;
    }

    public static Uri soundUri(Context context, String key) {
        Integer id = customSound(context, key);
        // The URI has the android.resource scheme, then the package name, then the numeric
        // resource id, which the platform resolves to the raw resource.
        return id == null ? null : Uri.parse("android.resource://" + context.getPackageName() + "/" + id);
    }
}
