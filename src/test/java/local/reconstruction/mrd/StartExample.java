/*
 * Runs the whole flow once for the push read from the properties file, then prints what came out.
 * The owner state is written through diz/app and finished before the push is delivered as a
 * RECEIVE intent, because pushes are shown only for the stored owner. With a reply, every action
 * that takes remote input is pressed, and the run waits until the notification is either gone or
 * replaced by a retry.
 */
package local.reconstruction.mrd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import chat.ChatBackend;

import io.flutter.plugin.common.MethodChannel;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

import keystore.AndroidKeyStoreProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConfig;

/**
 * The start (README): Robolectric is the host. It does the host's part: starts the app and the chat
 * backend stand-in, delivers the push of the file given as -Dpush, answers the chat notification
 * with -Dreply when given, and prints what the app showed, told the Dart side and sent.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        Properties push = new Properties();
        // With no -Dpush, System.getProperty returns null and Path.of throws NullPointerException,
        // so the flag is required.
        try (Reader reader = Files.newBufferedReader(Path.of(System.getProperty("push")))) {
            push.load(reader);
        }
        ChatBackend backend = new ChatBackend();
        backend.start(0);
        AppConfig.apiBase = "http://127.0.0.1:" + backend.port();
        AndroidKeyStoreProvider.install();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // The activity is set up before the diz/app write below, which needs a running activity to
        // answer it.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The Dart side stores the signed-in user's state, which names the owner of pushes.
        String state = new JSONObject().put("owner", push.getProperty("recipient_id")).toString();
        MethodChannel.Reply written = MethodChannel.call("diz/app", "write", Map.of("value", state));
        // The push is shown only when its recipient_id matches the stored owner, so the write must
        // be done before delivery.
        ReplyTest.until(() -> written.done);

        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Every property becomes a string extra, so the file's keys are used directly as the push
        // data keys.
        for (String key : push.stringPropertyNames()) intent.putExtra(key, push.getProperty(key));
        Robolectric.buildService(DizMessagingService.class, intent).create().startCommand(0, 1);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        print(manager);

        String reply = System.getProperty("reply");
        // An empty -Dreply counts as no reply.
        if (reply != null && !reply.isEmpty()) {
            for (StatusBarNotification posted : manager.getActiveNotifications()) {
                // Only actions with remote input get the text; other buttons are not pressed.
                for (Notification.Action action : posted.getNotification().actions) {
                    if (action.getRemoteInputs() != null) ReplyTest.press(action, reply);
                }
            }
            // Sent: the notification goes away; not sent: a retry notification, with no reply input, replaces it.
            ReplyTest.until(() -> manager.getActiveNotifications().length == 0
                || manager.getActiveNotifications()[0].getNotification().actions[0].getRemoteInputs() == null);
            System.out.println("After the reply:");
            print(manager);
        }
        // Idles the looper so Dart-bound calls posted by the service are recorded before printing.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Calls to the Dart side: " + MainActivity.channel.invoked);
        System.out.println("Chat backend received: " + backend.messages);
        backend.stop();
    }

    private static void print(NotificationManager manager) {
        StatusBarNotification[] posted = manager.getActiveNotifications();
        if (posted.length == 0) System.out.println("No notification is shown.");
        for (StatusBarNotification sbn : posted) {
            Notification n = sbn.getNotification();
            StringBuilder actions = new StringBuilder();
            // A notification without actions has a null array, which is replaced by an empty one
            // so the loop runs zero times.
            for (Notification.Action action : n.actions == null ? new Notification.Action[0] : n.actions) {
                actions.append(" [").append(action.title).append(action.getRemoteInputs() != null ? ", takes a reply]" : "]");
            }
            // Each line gives id, channel, title, text and action titles; title or text print as
            // null when not set.
            System.out.println("Notification " + sbn.getId() + " on " + n.getChannelId() + ": "
                + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "; actions:" + actions);
        }
    }
}
