/*
 * Receives reply and retry broadcasts from notification actions and hands the work to a background
 * executor. Only the package-prefixed DIZ_REPLY and DIZ_RETRY actions are handled. goAsync keeps
 * the broadcast alive after onReceive returns, and one ResultFinisher is shared by an 8.5-second
 * main-thread timeout and the dispatched work.
 */
package local.reconstruction.mrd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.CollectionsKt;
import unnamed.DispatchRunnable;
import unnamed.NotificationSupport;
import unnamed.ResultFinisher;
import unnamed.TextValidator;
import unnamed.TimeoutRunnable;

public final class DizReplyReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        valid:
        {
            List<String> al = CollectionsKt.listOf(new String[]{
                context.getPackageName() + ".DIZ_REPLY",
                context.getPackageName() + ".DIZ_RETRY"});
            // Any other action returns without calling goAsync, so the broadcast finishes at once.
            if (!al.contains(intent.getAction())) break valid;
            final PendingResult result = goAsync();
            final AtomicBoolean once = new AtomicBoolean(false);
            // The same finisher and its AtomicBoolean go to both the timeout and the dispatch
            // runnable.
            final ResultFinisher finish = new ResultFinisher(0, once, result);
            // Finish the pending broadcast if the work has not completed in time.
            new Handler(Looper.getMainLooper()).postDelayed(new TimeoutRunnable(1, finish),
                8500L);
            TextValidator iv = NotificationSupport.validator;
            Context app = context.getApplicationContext();
            NotificationSupport.executor.execute(new DispatchRunnable(app, intent, finish, 2));
        }
    }

}
