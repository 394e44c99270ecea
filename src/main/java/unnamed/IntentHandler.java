/*
 * Takes a reply intent from a notification and POSTs it as JSON to the chat backend. The text
 * comes from the RemoteInput result when there is one. Otherwise it comes from the "reply_text"
 * extra, which is how a retry carries the text it failed to send. On success the notification
 * named by "android_id" is cancelled. On failure the same id is reused for a replacement
 * notification whose action broadcasts a copy of this intent as a retry.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a reply typed in a chat notification to the chat backend. When it is sent the notification
 * goes away; otherwise it is replaced by one that offers to send it again.
 */
public abstract class IntentHandler {
    public static void handle(Context context, Intent intent) throws JSONException {
        Bundle typed = RemoteInput.getResultsFromIntent(intent);
        CharSequence input = typed == null ? null : typed.getCharSequence(QuickReply.RESULT_KEY);
        String text = input != null ? input.toString() : intent.getStringExtra("reply_text");
        String conversation = intent.getStringExtra("conversation_id");
        // Either extra can name the conversation. target_id is used when conversation_id is absent
        // or empty.
        if (conversation == null || conversation.isEmpty()) conversation = intent.getStringExtra("target_id");
        // In org.json, put with a null value removes the key, so missing extras are left out of
        // the body.
        JSONObject message = new JSONObject().put("body", text)
            .put("sender_id", intent.getStringExtra("recipient_id"))
            .put("reply_to", intent.getStringExtra("notification_id"));
        // The default of 0 means that an intent without this extra cancels or replaces
        // notification id 0.
        int id = intent.getIntExtra("android_id", 0);
        NotificationManager manager = NotificationHelper.notificationManager(context);
        if (post(AppConfig.apiBase + "/conversations/" + conversation + "/messages", message.toString())) {
            manager.cancel(id);
            return;
        }
        // Copying the intent keeps every extra, including android_id and the conversation ids, so
        // the retry posts to the same place. The new action marks it as a retry.
        Intent retry = new Intent(intent).setAction(context.getPackageName() + ".DIZ_RETRY")
            .putExtra("reply_text", text);
        NotificationBuilder b = new NotificationBuilder(context, intent.getStringExtra("channel"));
        // getIdentifier returns 0 when no drawable has that name.
        b.notification.icon = context.getResources().getIdentifier("ic_stat_dazli_customer", "drawable",
            context.getPackageName());
        b.title = "\u0644\u0645 \u064a\u064f\u0631\u0633\u0644 \u0627\u0644\u0631\u062f";
        b.text = NotificationBuilder.styled(text);
        // Using id as the request code gives each notification its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes its extras on every retry.
        b.addAction(0, PendingIntent.getBroadcast(context, id, retry,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE),
            "\u0625\u0639\u0627\u062f\u0629 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629");
        // Auto-cancel removes the notice when the user taps it.
        b.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        // Posting under the same id replaces the original chat notification instead of adding a
        // second one.
        manager.notify(id, b.build());
    }

    /** POSTs the JSON; true on a 2xx answer. Connecting and reading take 4 s at most each. */
    private static boolean post(String url, String json) {
        // Any IOException, including a timeout or a refused connection, is reported as false.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(4000);
            connection.setReadTimeout(4000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            // Integer division by 100: 201 gives 2 and counts as sent, while 304 gives 3 and
            // counts as failed.
            return status / 100 == 2;
        } catch (IOException e) {
            return false;
        }
    }
}
