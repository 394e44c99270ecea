/*
 * Checks the inline reply on a chat notification: pressing the action sends the typed text to a
 * local ChatBackend through DizReplyReceiver, and a failed send leaves a retry action behind.
 * setUp starts the backend on a free port, points AppConfig.apiBase at it and delivers one chat
 * push, n1, so each test begins with the diz_chat_c7 notification showing. press fills in
 * RemoteInput results the way the shade does, and until pumps the main looper while background
 * work finishes.
 */
package local.reconstruction.mrd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import chat.ChatBackend;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import keystore.AndroidKeyStoreProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConfig;
import unnamed.QuickReply;

@RunWith(RobolectricTestRunner.class)
public class ReplyTest {
    /**
     * One backend per test instance; tearDown stops it so its port is freed.
     */
    private final ChatBackend backend = new ChatBackend();
    private Application app;
    private NotificationManager manager;
    /**
     * Id of the chat notification for conversation c7, the hash of its tag.
     */
    private final int id = "diz_chat_c7".hashCode();

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreProvider.install();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        app.getSharedPreferences("diz_push", 0).edit().putString("owner", "u1").commit();
        manager = app.getSystemService(NotificationManager.class);
        // Port 0 lets the backend choose a free port, which port() then reports.
        backend.start(0);
        AppConfig.apiBase = "http://127.0.0.1:" + backend.port();
        PushTest.deliver(PushTest.chat("n1", "where are you?"));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Sends the action as the notification shade does, with the typed text when there is one. */
    static void press(Notification.Action action, String typed) throws Exception {
        Intent fillIn = new Intent();
        // With null text the action is sent with an empty fill-in, as a retry button without input
        // would be.
        if (typed != null) {
            Bundle results = new Bundle();
            results.putCharSequence(QuickReply.RESULT_KEY, typed);
            RemoteInput.addResultsToIntent(action.getRemoteInputs(), fillIn, results);
        }
        // Sending with a fill-in intent merges the reply results into the action's PendingIntent.
        action.actionIntent.send(RuntimeEnvironment.getApplication(), 0, fillIn);
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        // The same 500 × 10 ms wait as in the channel tests, about 5 seconds, rechecking after
        // each looper idle.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void replyIsSentAndTheNotificationCancelled() throws Exception {
        press(shadowOf(manager).getNotification(id).actions[0], "5 minutes");
        // Waits for both effects, the message at the backend and the notification cancelled.
        until(() -> backend.messages.containsKey("c7") && shadowOf(manager).getNotification(id) == null);
        JSONObject sent = new JSONObject(backend.messages.get("c7").get(0));
        assertEquals("5 minutes", sent.getString("body"));
        assertEquals("u1", sent.getString("sender_id"));
        // reply_to carries the notification_id of the push being answered, n1.
        assertEquals("n1", sent.getString("reply_to"));
        // The timeout comes after the work has finished the broadcast: it must not finish it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8500));
    }

    @Test
    public void failedReplyOffersARetryThatSendsTheSameText() throws Exception {
        // The port is kept so the backend can return on the same address the app was given.
        int port = backend.port();
        backend.stop();
        press(shadowOf(manager).getNotification(id).actions[0], "on my way");
        // The retry notification replaces the original, and its first action has no remote input,
        // which marks the failed send.
        until(() -> shadowOf(manager).getNotification(id).actions[0].getRemoteInputs() == null);
        Notification retry = shadowOf(manager).getNotification(id);
        assertEquals("diz_messages", retry.getChannelId());
        assertEquals("\u0625\u0639\u0627\u062f\u0629 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629", retry.actions[0].title.toString());

        backend.start(port);
        // The retry is pressed with no text, yet the backend receives the text typed before.
        press(retry.actions[0], null);
        until(() -> backend.messages.containsKey("c7") && shadowOf(manager).getNotification(id) == null);
        List<String> sent = backend.messages.get("c7");
        assertEquals("on my way", new JSONObject(sent.get(0)).getString("body"));
    }

    @Test
    public void otherBroadcastsAreIgnored() throws Exception {
        // An intent with an action other than the reply's is sent straight to the receiver;
        // nothing may be sent and the chat notification must stay.
        app.sendBroadcast(new Intent(app.getPackageName() + ".OTHER").setClass(app, DizReplyReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep gives any background send time to run before checking that none happened.
        Thread.sleep(100);
        assertNull(backend.messages.get("c7"));
        assertEquals(1, shadowOf(manager).size());
    }
}
