/*
 * Gathers a notification's parts in public fields and one style, and build turns them into a
 * platform Notification. The held notification is a carrier: build reads its when and icon, then
 * copies its flags, defaults, sound, audio stream and audio attributes onto the newly built
 * notification. Styles are converted when they are set and actions when build runs, so build must
 * come after every setter.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a notification's parts and builds the platform Notification from them. Icon, sound,
 * audio, flags and defaults are set on {@code notification} directly.
 */
public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public final List<NotificationAction> actions = new ArrayList<>();
    public int priority;
    public int color;
    public CharSequence title;
    public CharSequence text;
    public PendingIntent contentIntent;
    public int visibility;
    public String category;
    public String group;
    /**
     * Holds only the last style set; a second setStyle call replaces the first.
     */
    private Notification.Style style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = Notification.STREAM_DEFAULT;
    }

    public void setDefaults(int defaults) {
        notification.defaults = defaults;
    }

    public void setFlag(int flag, boolean on) {
        // Example: flags 0b0001 with setFlag(0b0100, true) become 0b0101, and setFlag(0b0001,
        // false) then leaves 0b0100.
        notification.flags = on ? notification.flags | flag : notification.flags & ~flag;
    }

    public void setStyle(BigTextStyle style) {
        // The big text is copied now, so later changes to the BigTextStyle object are not seen.
        this.style = new Notification.BigTextStyle().bigText(style.bigText);
    }

    /** Persons need API 28; below it the names stand for them. */
    public void setStyle(MessagingStyle style) {
        boolean persons = Build.VERSION.SDK_INT >= 28;
        Notification.MessagingStyle platform = persons
            ? new Notification.MessagingStyle(ApiCompat.createPersonCompat(style.user))
            : new Notification.MessagingStyle(style.user.name);
        // A null isGroupConversation counts as false; below API 28 the flag is not set at all.
        if (persons) platform.setGroupConversation(Boolean.TRUE.equals(style.isGroupConversation));
        for (ChatMessage m : style.messages) {
            if (persons) {
                platform.addMessage(PersonHelper.createMessage(m.text, m.timestamp, ApiCompat.createPersonCompat(m.sender)));
            } else {
                platform.addMessage(m.text, m.timestamp, m.sender.name);
            }
        }
        this.style = platform;
    }

    public void addAction(int icon, PendingIntent intent, CharSequence title) {
        // A resource id of 0 becomes a null icon; the action gets an empty extras bundle, no reply
        // inputs, generated replies allowed and semantic action 0.
        actions.add(new NotificationAction(icon == 0 ? null : Icon.createWithResource(context, icon), title,
            intent, new Bundle(), null, true, 0));
    }

    /** Caps a text at 5120 characters, as the platform does. */
    public static CharSequence styled(CharSequence text) {
        // Null passes through, and a 6000-character text comes back as its first 5120 characters.
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public Notification build() {
        // Below API 26 channelId is not passed to the platform builder.
        Notification.Builder builder = (Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context))
            .setWhen(notification.when).setSmallIcon(notification.icon).setColor(color)
            .setContentTitle(title).setContentText(text).setContentIntent(contentIntent)
            .setPriority(priority).setVisibility(visibility).setCategory(category).setGroup(group)
            .setStyle(style);
        for (NotificationAction action : actions) {
            Notification.Action.Builder ab = new Notification.Action.Builder(action.icon, action.title, action.intent)
                .addExtras(action.extras).setAllowGeneratedReplies(action.allowGeneratedReplies);
            if (action.remoteInputs != null) {
                for (QuickReply input : action.remoteInputs) {
                    // Every input of the action uses the same RESULT_KEY, so their text comes back
                    // under one key.
                    RemoteInput.Builder rb = new RemoteInput.Builder(QuickReply.RESULT_KEY)
                        .setChoices(input.choices).addExtras(input.extras);
                    for (String type : input.allowedDataTypes) rb.setAllowDataType(type, true);
                    ab.addRemoteInput(rb.build());
                }
            }
            if (Build.VERSION.SDK_INT >= 28) ApiCompat.setSemanticActionCompat(ab, action.semanticAction);
            builder.addAction(ab.build());
        }
        Notification built = builder.build();
        // ORed so that flags the platform builder set stay, with the held flags added on top.
        built.flags |= notification.flags;
        // These replace what the builder chose; they must follow builder.build because they change
        // the built object, not the builder.
        built.defaults = notification.defaults;
        built.sound = notification.sound;
        built.audioStreamType = notification.audioStreamType;
        built.audioAttributes = notification.audioAttributes;
        return built;
    }
}
