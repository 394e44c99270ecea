/*
 * Turns an incoming push data message into a system notification for the stored owner, then
 * records its id so repeats are dropped. onMessageReceived rebuilds the string data map if it is
 * missing, then stops early on a wrong recipient, a disabled channel, missing notification
 * permission, an invalid id or an id already in the comma-separated "seen" list kept in the
 * "diz_push" preferences. It picks a channel and a notification slot from the category and target
 * type, and builds a MainActivity tap intent. Chat messages get an inline reply action aimed at
 * DizReplyReceiver and a short encrypted per-conversation history; order messages get
 * status-dependent actions.
 */
package local.reconstruction.mrd;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionRunnable;
import unnamed.AppConfig;
import unnamed.BigTextStyle;
import unnamed.ChatMessage;
import unnamed.CollectionsKt;
import unnamed.DataMap;
import unnamed.FileComparator;
import unnamed.FileIo;
import unnamed.IndexIterator;
import unnamed.IndexRange;
import unnamed.IterableUtils;
import unnamed.LabelPair;
import unnamed.ListUtils;
import unnamed.MessagingStyle;
import unnamed.NotificationAction;
import unnamed.NotificationBuilder;
import unnamed.NotificationHelper;
import unnamed.NotificationSupport;
import unnamed.ObjectUtils;
import unnamed.ParseFailure;
import unnamed.Person;
import unnamed.QuickReply;
import unnamed.RemoteMessage;
import unnamed.StringUtils;
import unnamed.TextValidator;

public final class DizMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(final RemoteMessage message) {
        try {
            // Without parsed data, the map is rebuilt from the raw bundle, keeping only String
            // values and skipping transport keys ("google." and "gcm." prefixes, from,
            // message_type, collapse_key), so only payload fields reach the lookups below.
            if (message.data == null) {
                BaseBundle raw = message.bundle;
                DataMap out = new DataMap(0);
                for (String k : raw.keySet()) {
                    Object v = raw.get(k);
                    if (v instanceof String && !(
                        k.startsWith("google.") || k.startsWith("gcm.")
                        || k.equals("from") || k.equals("message_type")
                        || k.equals("collapse_key")
                    )) {
                        out.put(k, (String) v);
                    }
                }
                message.data = out;
            }
            Map<String, String> d = new HashMap<String, String>(message.data);
            final SharedPreferences p = this.getSharedPreferences("diz_push", MODE_PRIVATE);
            final String owner = p.getString("owner", null);
            // With no owner stored, every message is dropped; otherwise recipient_id must match it
            // exactly.
            if (owner == null || !ObjectUtils.equal(d.get("recipient_id"), owner)) return;

            if (!AppConfig.validator.isValid(owner)) return;
            String etStr = d.get("target_type");
            String et = etStr != null ? etStr : "";
            String pc = d.get("category");
            // Category wins over target type: category "offer" gives "offers" whatever the target
            // type, and a null category with target_type "store_order" gives "orders"; an unknown
            // or missing target type gives "updates".
            String channel;
            if (ObjectUtils.equal(pc, "offer")) channel = "offers";
            else if (ObjectUtils.equal(pc, "nearby")) channel = "nearby";
            else {
                switch (et) {
                    case "order":
                    case "store_order":
                    case "delivery_order":
                        channel = "orders";
                        break;
                    case "low_stock":
                    case "stock":
                        channel = "stock";
                        break;
                    case "conversation":
                    case "message":
                    case "chat":
                        channel = "messages";
                        break;
                    default:
                        channel = "updates";
                        break;
                }
            }
            // Each channel name doubles as a per-user preference switch in the same preferences
            // file, defaulting to enabled.
            if (!p.getBoolean(channel, true)) return;
            if (!NotificationHelper.notificationManager(this).areNotificationsEnabled()) return;
            if (Build.VERSION.SDK_INT >= 33
                && this.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) return;
            String ns = d.get("notification_id");
            // notification_id is the dedup key and seeds the pending intent request codes below,
            // so a missing or invalid one stops processing.
            if (ns == null || !AppConfig.validator.isValid(ns)) return;

            // Ids are stored comma-joined; empty pieces are skipped, so an empty stored value
            // yields an empty list.
            String seenRaw = p.getString("seen", "");
            List<String> byComma = StringUtils.split(seenRaw, new char[]{','});
            List<String> seenList = new ArrayList<>();
            for (String element : byComma) {
                if (element.length() > 0) seenList.add(element);
            }
            if (seenList.contains(ns)) return;

            // In debug configuration, ActionRunnable(1) is posted to the main thread and the
            // method returns before any notification is built or the id is recorded.
            if (AppConfig.debug) {
                Looper lp = Looper.getMainLooper();
                new Handler(lp).post(new ActionRunnable(1));
                return;
            }

            // Channels must exist before channelFor resolves an id and before notify is called.
            NotificationHelper.createChannels(this);

            final Intent intent;
            {
                intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP delivers the tap to an existing MainActivity at the
                // top of the stack instead of stacking a new one; "diz_push" marks the launch as
                // coming from a notification.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("diz_push", true);

                // Every configured extra key is copied, with missing values sent as empty strings,
                // so the activity always finds each key.
                final List<String> elNames = AppConfig.extraKeys;
                for (String k : elNames) {
                    String v = d.get(k);
                    if (v == null) v = "";
                    intent.putExtra(k, v);
                }
            }

            // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with the same
            // request code, so a reused notification id taps through with the latest data.
            PendingIntent pi = PendingIntent.getActivity(this, ns.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // "delivery.arrived" takes the "arrival" channel whatever its category; "stock" keeps
            // its own preference switch but posts to the "updates" channel.
            String channelKey;
            if (ObjectUtils.equal(d.get("event_id"), "delivery.arrived"))
                channelKey = "arrival";
            else if (channel.equals("stock"))
                channelKey = "updates";
            else
                channelKey = channel;
            String channelId = NotificationHelper.channelFor(this, channelKey);

            // Orders and chats share one notification slot each, so updates replace the earlier one.
            int id = ns.hashCode();
            // For target_type "order" and target_id "42", id becomes "diz_order_42".hashCode();
            // chats use conversation_id, falling back to target_id. "delivery_task" groups by
            // order here although the channel switch above sends it to "updates". Otherwise the id
            // stays the notification_id hash.
            String targetId = d.get("target_id");
            TextValidator validator = NotificationSupport.validator;
            if (validator.isValid(targetId == null ? "" : targetId)
                && CollectionsKt.listOf(new String[]{"order", "store_order",
                    "delivery_order", "delivery_task"}).contains(etStr)) {
                id = ("diz_order_" + targetId).hashCode();
            } else if (CollectionsKt.listOf(new String[]{"conversation", "message", "chat"}).contains(etStr)) {
                String cid = d.get("conversation_id");
                cid = cid != null ? cid : targetId;
                if (validator.isValid(cid == null ? "" : cid)) {
                    id = ("diz_chat_" + cid).hashCode();
                }
            }

            NotificationBuilder b = new NotificationBuilder(this, channelId);
            // Before API 26, sound, vibration and priority are set on each notification rather
            // than on the channel: a custom sound for channelKey is used when NotificationHelper
            // has one, otherwise the default sound.
            if (Build.VERSION.SDK_INT < 26) {
                if (NotificationHelper.customSound(this, channelKey) != null) {
                    b.setDefaults(Notification.DEFAULT_VIBRATE);
                    b.notification.sound = NotificationHelper.soundUri(this, channelKey);
                    b.notification.audioStreamType = Notification.STREAM_DEFAULT;
                    b.notification.audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                } else b.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                b.priority = Notification.PRIORITY_HIGH;
            }
            // Applied after the block above, so on older versions offers and nearby lose the sound
            // and vibration and drop to low priority.
            if (CollectionsKt.listOf(new String[]{"offers", "nearby"}).contains(channel)) {
                b.setDefaults(0);
                b.priority = Notification.PRIORITY_LOW;
            }

            final String capTitle;
            {
                String dt1 = d.get("title");
                String tv = StringUtils.truncate(160, dt1 != null ? dt1 : "");
                // The title is capped at 160 characters; a blank title falls back to a fixed
                // label.
                capTitle = StringUtils.isBlank(tv) ? "\u062f\u0632\u0644\u064a" : tv;
            }

            // The icon is looked up by resource name at runtime; getIdentifier returns 0 when no
            // such drawable exists.
            int icon = getResources().getIdentifier("ic_stat_dazli_customer", "drawable", getPackageName());
            b.notification.icon = icon;
            b.color = Color.rgb(0xCA, 0x35, 0x1D);
            b.title = NotificationBuilder.styled(capTitle);
            CharSequence body = NotificationBuilder.styled(
                StringUtils.truncate(600,
                    d.get("body") != null ? d.get("body") : ""));
            b.text = body;
            // The expanded view shows the body up to 600 characters; for chats this style is
            // replaced by a MessagingStyle below.
            BigTextStyle bs = new BigTextStyle();
            bs.bigText = NotificationBuilder.styled(
                StringUtils.truncate(600,
                    d.get("body") != null ? d.get("body") : ""));
            b.setStyle(bs);
            b.setFlag(Notification.FLAG_AUTO_CANCEL, true);
            b.contentIntent = pi;
            b.visibility = Notification.VISIBILITY_PRIVATE;
            // Chats are marked as messages and everything else as status, which the system may use
            // for ranking and interruption filtering.
            b.category = channel.equals("messages")
                ? Notification.CATEGORY_MESSAGE : Notification.CATEGORY_STATUS;

            // The reply action and history are added only when a conversation id exists, the
            // recipient matches NotificationSupport.ownerOf, and both the conversation and
            // notification ids pass validation; otherwise the chat shows as plain big text.
            if (channel.equals("messages")) {
                String rec = d.get("recipient_id");
                if (rec != null) {
                    String cidv = d.get("conversation_id");
                    String ci = cidv != null ? cidv : d.get("target_id");
                    if (ci != null
                        && d.get("notification_id") != null
                        && ObjectUtils.equal(NotificationSupport.ownerOf(this), rec)
                        && validator.isValid(ci)
                        && validator.isValid(d.get("notification_id"))) {
                        // The action string package name + ".DIZ_REPLY" is one of the two
                        // DizReplyReceiver accepts.
                        final Intent ri = new Intent(this, DizReplyReceiver.class)
                            .setAction(this.getPackageName() + ".DIZ_REPLY");
                        // Each reply key is copied: body capped at 600 characters, others at 180,
                        // missing ones empty. android_id and channel let the receiver address this
                        // same notification.
                        for (String k : NotificationSupport.replyKeys) {
                            String v = d.get(k);
                            v = v != null ? v : "";
                            ri.putExtra(k, StringUtils.truncate(
                                ObjectUtils.equal(k, "body") ? 600 : 180, v));
                        }
                        ri.putExtra("android_id", id)
                            .putExtra("channel", channelId);
                        // From API 31 the reply intent must be mutable so the system can insert
                        // the typed reply text when the action fires.
                        int piFlags = PendingIntent.FLAG_UPDATE_CURRENT
                            | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                                ? PendingIntent.FLAG_MUTABLE : 0);
                        // Six fixed canned replies are offered alongside free text, with empty
                        // extras and an empty set.
                        QuickReply remote = new QuickReply(
                            new String[]{"\u062a\u0645\u0627\u0645 \ud83d\udc4d",
                                "\u0634\u0643\u0631\u0627\u064b \u0625\u0644\u0643",
                                "\u062f\u0642\u064a\u0642\u0629 \u0648\u0623\u0631\u062f\u0644\u0643",
                                "\u0625\u064a\u060c \u0645\u0648\u0627\u0641\u0642",
                                "\u0648\u0635\u0644\u062a",
                                "\u0627\u062a\u0635\u0644 \u0628\u064a"},
                            new Bundle(), new HashSet<String>());
                        // A broadcast with the same request code as the activity intent does not
                        // clash with it, because pending intents of different kinds are matched
                        // separately.
                        final PendingIntent rpi = PendingIntent.getBroadcast(this,
                            ns.hashCode(), ri, piFlags);
                        Bundle actionExtras = new Bundle();
                        CharSequence rl = NotificationBuilder.styled("\u0631\u062f");
                        List<QuickReply> inputs = new ArrayList<>();
                        inputs.add(remote);
                        List<QuickReply> textInputs = new ArrayList<>();
                        for (QuickReply input : inputs) {
                            textInputs.add(input);
                        }
                        // The array is null only for an empty list; here it always holds the
                        // single reply input.
                        QuickReply[] replies = textInputs.isEmpty() ? null
                            : textInputs.toArray(new QuickReply[textInputs.size()]);
                        b.actions.add(new NotificationAction(null, rl, rpi,
                            actionExtras,
                            replies,
                            false,
                            Notification.Action.SEMANTIC_ACTION_REPLY));

                        final String nameValue;
                        String sn = d.get("sender_name");
                        String sn2 = sn != null ? sn : "";
                        // Sender name falls back from sender_name to the title, then to a fixed
                        // label; the sender key falls back to the conversation id.
                        String name = StringUtils.isBlank(sn2)
                            ? (d.get("title") != null ? d.get("title") : "")
                            : (sn2);
                        nameValue = StringUtils.isBlank(name) ? "\u062f\u0632\u0644\u064a" : name;
                        String si = d.get("sender_id");
                        final String senderKey = si != null ? si : ci;
                        final Person sender = new Person();
                        sender.name = nameValue;
                        sender.key = senderKey;
                        File root = getFilesDir();
                        File dir = new File(root, "diz_notification_history");
                        dir.mkdirs();
                        File[] files = dir.listFiles();
                        if (files != null) {
                            // listFiles returns null when the directory cannot be listed, in which
                            // case pruning is skipped; otherwise files are sorted with
                            // FileComparator(2).
                            FileComparator order = new FileComparator(2);
                            if (files.length != 0) {
                                files = Arrays.copyOf(files, files.length);
                                if (files.length > 1) {
                                    Arrays.sort(files, order);
                                }
                            }
                            // Only the first 31 history files in sort order are kept.
                            for (File f : ListUtils.drop(Arrays.asList(files), 31)) {
                                f.delete();
                            }
                        }
                        // Each conversation has its own history file named after its id with a
                        // ".sealed" suffix.
                        File hf = new File(dir, ci.concat(".sealed"));
                        Object hr;
                        // A missing file on the first message, failed decryption or bad JSON all
                        // become ParseFailure, and the history then starts empty.
                        try {
                            String dec = NotificationSupport.decrypt(FileIo.readText(hf),
                                "diz_notification_private_v1");
                            hr = new JSONArray(dec);
                        } catch (Throwable thr) {
                            hr = new ParseFailure(thr);
                        }
                        final JSONArray arr2 = hr instanceof ParseFailure ? new JSONArray() : (JSONArray) hr;
                        final JSONObject ep = new JSONObject()
                                .put("id", ns)
                                .put("body", StringUtils.truncate(600,
                                    d.get("body") != null ? d.get("body") : ""))
                                .put("at", System.currentTimeMillis());
                        // Up to the last 7 stored entries are kept, minus any with the same id (a
                        // redelivery), then the new entry is appended: with 10 stored entries,
                        // indexes 3 to 9 survive, giving 8 in total.
                        JSONArray na2 = new JSONArray();
                        {
                            JSONArray old = arr2;
                            int i0 = Math.max(0, old.length() - 7);
                            int i1 = old.length();
                            for (int i = i0; i < i1; i++) {
                                if (!ObjectUtils.equal(old.getJSONObject(i).optString("id"), ns)) {
                                    na2.put(old.getJSONObject(i));
                                }
                            }
                            na2.put(ep);
                        }
                        // A failed write is ignored; the notification still shows the in-memory
                        // history.
                        try {
                            FileIo.writeText(hf, NotificationSupport.encrypt(na2.toString()));
                        } catch (Throwable ignored) {}
                        {
                            Person ownerP = new Person();
                            ownerP.name = "\u0623\u0646\u062a";
                            ownerP.key = rec;
                            // The owner is the conversation's user, and every stored entry is
                            // attributed to the current sender, with the message list capped at
                            // 25.
                            MessagingStyle s = new MessagingStyle(ownerP);
                            s.isGroupConversation = Boolean.FALSE;
                            for (int i = 0, n = na2.length(); i < n; i++) {
                                JSONObject jo = na2.getJSONObject(i);
                                ChatMessage m = new ChatMessage(jo.optString("body"),
                                    jo.optLong("at"), sender);
                                List<ChatMessage> msgs = s.messages;
                                msgs.add(m);
                                if (msgs.size() > 25) msgs.remove(0);
                            }
                            b.setStyle(s);
                        }
                        // The group key ties all notifications of one conversation together.
                        b.group = "diz_chat_" + ci;
                        b.visibility = Notification.VISIBILITY_PRIVATE;
                    }
                }
            }

            // The primary action uses one of three fixed labels chosen by order_status: picked_up
            // and en_route share one, delivered and completed share another, and any other or
            // missing status gets the third.
            if (channel.equals("orders")) {
                String statusField = d.get("order_status");
                String at0;
                if (statusField != null) {
                    switch (statusField) {
                        case "picked_up":
                        case "en_route":
                            at0 = "\u062a\u062a\u0628\u0639 \u0627\u0644\u0637\u0644\u0628";
                            break;
                        case "delivered":
                        case "completed":
                            at0 = "\u062a\u0642\u064a\u064a\u0645 \u0627\u0644\u062a\u062c\u0631\u0628\u0629";
                            break;
                        default:
                            at0 = "\u062a\u0641\u0627\u0635\u064a\u0644 \u0627\u0644\u0637\u0644\u0628";
                            break;
                    }
                } else at0 = "\u062a\u0641\u0627\u0635\u064a\u0644 \u0627\u0644\u0637\u0644\u0628";
                final PendingIntent rev;
                // Completed or delivered orders get their own intent with tap_action
                // "order_review"; the request code from ns + "review" keeps it apart from pi,
                // which other statuses reuse.
                if (CollectionsKt.listOf(new String[]{"completed", "delivered"})
                       .contains(d.get("order_status")))
                    rev = PendingIntent.getActivity(this,
                        ns.concat("review").hashCode(),
                        new Intent(intent).putExtra("tap_action", "order_review"),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                else rev = pi;
                b.addAction(0, rev, at0);

                // The two driver actions are added only when their key appears in the "actions"
                // JSON array.
                List<LabelPair> others = CollectionsKt.listOf(new LabelPair[]{
                    new LabelPair("message",
                        "\u0645\u0631\u0627\u0633\u0644\u0629 \u0627\u0644\u0645\u0646\u062f\u0648\u0628"),
                    new LabelPair("call",
                        "\u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0645\u0646\u062f\u0648\u0628")});
                String av = d.get("actions");
                JSONArray acts;
                try {
                    // A missing or malformed "actions" value is treated as an empty array, so no
                    // driver actions are added.
                    acts = new JSONArray(av == null ? "[]" : av);
                } catch (Throwable thr) {
                    acts = new JSONArray();
                }
                final Set<String> actSet = new HashSet<>();
                IndexRange actIdx = ObjectUtils.until(0, acts.length());
                List<String> actsList = new ArrayList<>(IterableUtils.sizeFor(actIdx));
                IndexIterator actIt = actIdx.iterator();
                while (actIt.hasNext) actsList.add(acts.optString(actIt.nextInt()));
                actSet.addAll(ListUtils.toSet(actsList));
                for (LabelPair spec : others) {
                    String key = (String) spec.key;
                    String label = (String) spec.label;
                    if (!actSet.contains(key)) continue;
                    Intent oi = new Intent(intent)
                        .putExtra("tap_action",
                            ObjectUtils.equal(key, "message")
                                ? "driver_message"
                                : "driver_call");
                    // Each action gets a request code hashed from ns plus its key, so the two
                    // tap_action extras do not overwrite each other.
                    b.addAction(0, PendingIntent.getActivity(this,
                        (ns + key).hashCode(), oi,
                        PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE), label);
                }
                // Later updates to the same order slot replace the notification silently instead
                // of alerting again.
                b.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
            }

            // Posting with an id already shown replaces that notification.
            NotificationHelper.notificationManager(this).notify(id, b.build());

            // Remember the last 64 notification ids to drop duplicates.
            List<String> updated = new ArrayList<String>(seenList.size() + 1);
            updated.addAll(seenList);
            updated.add(ns);
            List<String> newSeen;
            {
                // With 64 stored ids plus the new one, srcSize is 65 and the loop copies indexes 1
                // to 64, dropping the oldest id.
                final int max = 64;
                int srcSize = updated.size();
                if (max >= srcSize) {
                    newSeen = ListUtils.toList(updated);
                } else {
                    List<String> li = new ArrayList<>(max);
                    for (int i = srcSize - max; i < srcSize; i++) {
                        li.add(updated.get(i));
                    }
                    newSeen = li;
                }
            }
            // apply writes the preferences asynchronously, so this call does not block on disk.
            p.edit()
                .putString("seen", ListUtils.joinToString(newSeen, ",", null, null, null, 62))
                .apply();
        } catch (Throwable undeclared) {
            // Rethrows the original throwable unwrapped, checked or not.
            throw rethrow(undeclared);
        }
    }

    @Override
    public final void onNewToken(final String token) {
        // Posts ActionRunnable(2) to the main thread; the token is not passed to it here.
        new Handler(Looper.getMainLooper()).post(new ActionRunnable(2));
    }

    /**
     * The unchecked cast to T lets a checked exception escape without a throws clause; the
     * RuntimeException return type only lets callers write "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
