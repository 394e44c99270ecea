// Stand-in for Firebase Messaging's service base: it hands each delivered intent to the app's service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.DispatchAdapter;
import unnamed.DispatchRunnable;
import unnamed.RemoteMessage;
import unnamed.TaskCompletion;

public class FirebaseMessagingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TaskCompletion completion = new TaskCompletion();
        new DispatchRunnable(this, intent, completion, 3).run();
        new DispatchAdapter(0, this, intent).onComplete(completion.task);
        return START_NOT_STICKY;
    }

    /** A new token, or a data message. */
    public void handleIntent(Intent intent) {
        if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        } else {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
    }

    /** The intent is handled. */
    public void finishTask(Intent intent) {
        stopSelf();
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
