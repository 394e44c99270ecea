/*
 * Drives DizMessagingService with push intents shaped the way the messaging host delivers them,
 * then checks the notifications, channels and stored state that result. setUp installs a keystore
 * provider, grants notification permission and stores owner u1 in diz_push, so pushes addressed to
 * u1 are shown by default. deliver builds the intent from key/value pairs and runs one start
 * command; chat builds a chat push for conversation c7. Notifications are looked up by id: the
 * hashCode of a tag such as diz_chat_c7 or diz_order_42, or of the notification_id when there is
 * no such target. tearDown resets AppConfig.debug, which one test turns on.
 */
package local.reconstruction.mrd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import keystore.AndroidKeyStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    private SharedPreferences prefs;
    private NotificationManager manager;

    @Before
    public void setUp() {
        // The keystore provider is installed before the service runs, because chat pushes write
        // sealed history.
        AndroidKeyStoreProvider.install();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        prefs = app.getSharedPreferences("diz_push", 0);
        // commit, not apply, so the owner is on disk before the first delivery.
        prefs.edit().putString("owner", "u1").commit();
        manager = app.getSystemService(NotificationManager.class);
    }

    @After
    public void tearDown() {
        // Reset even when a test fails midway, so debug mode cannot leak into later tests.
        AppConfig.debug = false;
    }

    /** Delivers an FCM intent to the service as the host does; data is key, value, key, value... */
    static ServiceController<DizMessagingService> deliver(String... data) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Pairs are read two at a time; an array of odd length throws
        // ArrayIndexOutOfBoundsException on data[i + 1].
        for (int i = 0; i < data.length; i += 2) intent.putExtra(data[i], data[i + 1]);
        // startCommand(0, 1) passes flags 0 and start id 1 to the service.
        return Robolectric.buildService(DizMessagingService.class, intent).create().startCommand(0, 1);
    }

    static String[] chat(String notificationId, String body) {
        return new String[]{"recipient_id", "u1", "target_type", "chat", "conversation_id", "c7",
            "sender_name", "Sami", "notification_id", notificationId, "body", body, "title", "New message"};
    }

    @Test
    public void chatPushesShowOneGrowingConversation() throws Exception {
        // The service is expected to stop itself once the message is handled.
        ServiceController<DizMessagingService> service = deliver(chat("n1", "first secret"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        deliver(chat("n2", "second"));

        // Both chat pushes share one notification, whose id is the hash of the conversation tag
        // diz_chat_c7.
        int id = "diz_chat_c7".hashCode();
        Notification n = shadowOf(manager).getNotification(id);
        assertEquals("diz_messages", n.getChannelId());
        assertEquals("diz_chat_c7", n.getGroup());
        // A size of 1 means the second message updated the first notification instead of adding a
        // new one.
        assertEquals(1, shadowOf(manager).size());
        Notification.Action reply = n.actions[0];
        // The reply action's remote input offers six canned choices.
        assertEquals(6, reply.getRemoteInputs()[0].getChoices().length);
        // recoverBuilder rebuilds the builder so the MessagingStyle and its two messages can be
        // inspected.
        Notification.MessagingStyle style = (Notification.MessagingStyle)
            Notification.Builder.recoverBuilder(app, n).getStyle();
        assertEquals(2, style.getMessages().size());
        assertEquals("second", style.getMessages().get(1).getText().toString());
        assertEquals("Sami", style.getMessages().get(0).getSenderPerson().getName().toString());

        // The history for c7 is sealed: the plain word secret from the first body must not appear
        // in its bytes, read as ISO-8859-1 so each byte maps to one char.
        byte[] sealed = Files.readAllBytes(new File(app.getFilesDir(), "diz_notification_history/c7.sealed").toPath());
        assertFalse(new String(sealed, StandardCharsets.ISO_8859_1).contains("secret"));
        // Seen notification ids are kept comma-separated in arrival order.
        assertEquals("n1,n2", prefs.getString("seen", null));
    }

    @Test
    public void orderPushShowsStatusAndListedActions() {
        // en_route with actions [call] gives two actions, one more than were listed.
        deliver("recipient_id", "u1", "target_type", "order", "target_id", "42", "order_status", "en_route",
            "notification_id", "o1", "title", "Order", "body", "On the way", "actions", "[\"call\"]");
        Notification n = shadowOf(manager).getNotification("diz_order_42".hashCode());
        assertEquals("diz_orders", n.getChannelId());
        assertEquals(2, n.actions.length);
        assertEquals("\u062a\u062a\u0628\u0639 \u0627\u0644\u0637\u0644\u0628", n.actions[0].title.toString());
        assertEquals("\u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0645\u0646\u062f\u0648\u0628",
            n.actions[1].title.toString());

        // The same order id updates the same notification; delivered with two listed actions gives
        // three, with a different first action.
        deliver("recipient_id", "u1", "target_type", "order", "target_id", "42", "order_status", "delivered",
            "notification_id", "o2", "actions", "[\"message\",\"call\"]");
        n = shadowOf(manager).getNotification("diz_order_42".hashCode());
        assertEquals(3, n.actions.length);
        assertEquals("\u062a\u0642\u064a\u064a\u0645 \u0627\u0644\u062a\u062c\u0631\u0628\u0629", n.actions[0].title.toString());
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void pushesThatAreNotShown() {
        // Three pushes that must stay hidden: one addressed to u2 rather than the owner, an order
        // push while orders is switched off, and an id already in the seen list.
        deliver("recipient_id", "u2", "notification_id", "a1");
        prefs.edit().putBoolean("orders", false).commit();
        deliver("recipient_id", "u1", "target_type", "order", "target_id", "1", "notification_id", "a2");
        prefs.edit().putString("seen", "x,a3").commit();
        deliver("recipient_id", "u1", "notification_id", "a3");
        assertEquals(0, shadowOf(manager).size());

        // A fresh channel records calls so the debug-mode forward to Dart can be checked.
        MainActivity.channel = new MethodChannel("diz/app");
        // In debug mode the push is handed to Dart as pushReceived once the main looper runs, and
        // it is still not shown.
        AppConfig.debug = true;
        deliver("recipient_id", "u1", "notification_id", "a4");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pushReceived", MainActivity.channel.invoked.get(0).method);
        assertEquals(0, shadowOf(manager).size());
        AppConfig.debug = false;

        // With no owner nothing is shown, and the seen list is still x,a3, so neither this
        // delivery nor the debug one was recorded.
        prefs.edit().remove("owner").commit();
        deliver("recipient_id", "u1", "notification_id", "a5");
        assertEquals(0, shadowOf(manager).size());
        assertEquals("x,a3", prefs.getString("seen", null));
    }

    @Test
    public void seenListKeepsTheNewest64() {
        // Fills seen with exactly 64 ids, s0 to s63.
        StringBuilder seen = new StringBuilder("s0");
        for (int i = 1; i < 64; i++) seen.append(",s").append(i);
        prefs.edit().putString("seen", seen.toString()).commit();
        // Adding s64 drops the oldest, s0, leaving 64 entries from s1 to s64.
        deliver("recipient_id", "u1", "notification_id", "s64");
        String[] kept = prefs.getString("seen", "").split(",");
        assertEquals(64, kept.length);
        assertEquals("s1", kept[0]);
        assertEquals("s64", kept[63]);
        // s0 has been evicted, so it is shown again: two notifications in all.
        deliver("recipient_id", "u1", "notification_id", "s0");
        assertEquals(2, shadowOf(manager).size());
    }

    @Test
    public void channelsAndTitles() {
        // category offer decides the channel over target_type order, and a title of spaces only is
        // replaced by a fixed title.
        deliver("recipient_id", "u1", "category", "offer", "target_type", "order", "notification_id", "f1",
            "title", "  ");
        Notification offer = shadowOf(manager).getNotification("f1".hashCode());
        assertEquals("diz_offers", offer.getChannelId());
        // The offers channel has low importance, and the notification has low priority and no
        // default sound, vibration or light flags.
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("diz_offers").getImportance());
        assertEquals(Notification.PRIORITY_LOW, offer.priority);
        assertEquals(0, offer.defaults);
        assertEquals("\u062f\u0632\u0644\u064a", offer.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // event_id delivery.arrived routes to the high-importance diz_arrival channel.
        deliver("recipient_id", "u1", "event_id", "delivery.arrived", "notification_id", "f2");
        assertEquals("diz_arrival", shadowOf(manager).getNotification("f2".hashCode()).getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("diz_arrival").getImportance());
    }

    @Test
    public void newTokenTellsTheDartSide() {
        MainActivity.channel = new MethodChannel("diz/app");
        // A NEW_TOKEN intent takes the service's token path, and Dart gets tokenRefreshed once the
        // main looper runs.
        Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t");
        Robolectric.buildService(DizMessagingService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tokenRefreshed", MainActivity.channel.invoked.get(0).method);
    }
}
