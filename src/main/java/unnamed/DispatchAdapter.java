/*
 * Multi-purpose callback whose kind field selects the behaviour, while firstArg and secondArg hold
 * the two captured values, cast to whatever the invoked interface method and kind expect. It backs
 * Sentry callbacks for shake-to-feedback, propagation baggage and clearing a scope's transaction;
 * the event store's batched load with metadata, deletion of events and recording of dropped
 * payloads; removal of a pending token request; traced component creation and library-version
 * values drawn from app info; finishing a messaging task; and the Flutter method channel that
 * reads and writes saved app state and reports paths. Each instance serves one kind, so a method
 * called on an instance built for another kind fails on its casts.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Trace;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FirebaseMessagingService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.PropagationContext;
import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.Sentry;
import io.sentry.SentryOptions;
import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.flutter.SentryFlutterPlugin;
import io.sentry.protocol.SentryId;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import local.reconstruction.mrd.MainActivity;

public final class DispatchAdapter implements TaskContinuation, TaskCompletionListener, MethodChannel.MethodCallHandler, ComponentFactory, DatabaseFunction, CriticalSection, Scope.IWithTransaction, ScopeCallback, io.sentry.android.core.SentryShakeDetector.Listener, Scope.IWithPropagationContext {

    // Selects which callback behaviour this instance implements.
    public final int kind;
    /**
     * Captured values whose types depend on kind and on which interface method is called; nothing
     * checks them before the casts.
     */
    public final Object firstArg;
    public final Object secondArg;

    /**
     * For kind 4 the deduplicator is stored in secondArg and the key in firstArg. This is the
     * layout that then() reads.
     */
    public DispatchAdapter(TokenRequestDeduplicator first, String second) {
        this.kind = 4;
        this.secondArg = first;
        this.firstArg = second;
    }

    @Override
    public void onShake() {
        io.sentry.android.core.FeedbackShakeIntegration shakeIntegration = (io.sentry.android.core.FeedbackShakeIntegration) this.firstArg;
        // The activity is held through a WeakReference so this listener does not keep it alive; it
        // may already be cleared when a shake arrives.
        Reference<Activity> currentActivityRef = (WeakReference) this.secondArg;
        if (!Sentry.getCurrentScopes().getOptions().getFeedbackOptions().shakeController.isOnShakeEnabled()) {
            return;
        }
        final Activity currentActivity = currentActivityRef.get();
        // Skips activities that are gone or closing so no feedback UI is started on them; the work
        // itself is posted to the activity's UI thread.
        if (currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed()) {
            return;
        }
        currentActivity.runOnUiThread(new io.sentry.y3(5, shakeIntegration, currentActivity));
    }

    @Override
    public void accept(PropagationContext propagationContext) {
        final IScope scope = (IScope) this.firstArg;
        final SentryOptions options = (SentryOptions) this.secondArg;
        final io.sentry.Baggage baggage = propagationContext.baggage;
        // This runs only while baggage.mutable is set. Clearing mutable at the end turns every later
        // call into a no-op.
        if (baggage.mutable) {
            final PropagationContext propagationContext2 = scope.getPropagationContext();
            final SentryId replayId = scope.getReplayId();
            // Trace id, replay id and keys come from the scope's own propagation context and
            // options; only the baggage comes from the argument.
            baggage.set("sentry-trace_id", propagationContext2.traceId.toString());
            baggage.set("sentry-public_key", options.retrieveParsedDsn().publicKey);
            baggage.set("sentry-release", options.getRelease());
            baggage.set("sentry-environment", options.getEnvironment());
            // Adds the replay id only when the scope has a real replay, meaning its id is not
            // SentryId.EMPTY_ID.
            if (!SentryId.EMPTY_ID.equals(replayId)) {
                baggage.set("sentry-replay_id", replayId.toString());
            }
            baggage.set("sentry-org_id", options.getEffectiveOrgId());
            // Transaction, sample rate and sampled are set to null rather than filled in, so they
            // stay unset in this baggage.
            baggage.set("sentry-transaction", null);
            if (baggage.mutable) {
                baggage.sampleRate = null;
            }
            baggage.set("sentry-sampled", null);
            baggage.mutable = false;
        }
    }

    @Override
    public Object apply(Object o) {
        final DatabaseHolder databaseHolder = (DatabaseHolder) this.firstArg;
        final EventRequest eventRequest = (EventRequest) this.secondArg;
        final SQLiteDatabase database = (SQLiteDatabase) o;
        final EventStoreConfig eventOptions = databaseHolder.config;
        final ArrayList events = databaseHolder.loadEvents(database, eventRequest, eventOptions.loadBatchSize);
        // The order of Priority.values() decides which other priority fills the remaining room
        // first; the requested priority is skipped because it was loaded above.
        for (final Priority eventPriority : Priority.values()) {
            if (eventPriority != eventRequest.priority) {
                // Room left in the batch, for example a batch size of 200 with 150 already loaded
                // leaves 50 for the next priority; once the batch is full the loop stops.
                final int eventLimit = eventOptions.loadBatchSize - events.size();
                if (eventLimit <= 0) {
                    break;
                }
                final HttpRequest requestBuilder = EventRequest.builder();
                requestBuilder.setBackendName(eventRequest.backendName);
                if (eventPriority == null) {
                    Nulls.fail("Null priority");
                    return null;
                }
                requestBuilder.priority = eventPriority;
                requestBuilder.extras = eventRequest.extras;
                events.addAll(databaseHolder.loadEvents(database, requestBuilder.build(), eventLimit));
            }
        }
        final HashMap metaDataBack = new HashMap();
        // Builds the WHERE clause from the event ids, for example ids 4, 7 and 9 give "event_id IN
        // (4,7,9)", with no comma after the last id.
        final StringBuilder b = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); ++i) {
            b.append(((PersistedEvent) events.get(i)).id);
            if (i < events.size() - 1) {
                b.append(',');
            }
        }
        b.append(')');
        final Cursor query = database.query("event_metadata", new String[] { "event_id", "name", "value" }, b.toString(), (String[])null, (String)null, (String)null, (String)null);
        try {
            while (query.moveToNext()) {
                final long long1 = query.getLong(0);
                // Groups metadata rows by event id, creating each id's set on its first row.
                Set<MetadataEntry> set = (Set<MetadataEntry>) metaDataBack.get(long1);
                if (set == null) {
                    set = new HashSet<>();
                    metaDataBack.put(long1, set);
                }
                set.add(new MetadataEntry(query.getString(1), query.getString(2)));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            query.close();
        }
        final ListIterator<PersistedEvent> listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            final PersistedEvent value = listIterator.next();
            final long a = value.id;
            // Events without metadata stay as they are; the others are rebuilt with the same id
            // and request plus their metadata, and listIterator.set replaces them in place so the
            // batch order is kept.
            if (metaDataBack.containsKey(a)) {
                final EventDataBuilder dataBuilder = value.data.toBuilder();
                for (final MetadataEntry entry : (Set<MetadataEntry>) metaDataBack.get(a)) {
                    dataBuilder.addMetadata(entry.key, entry.value);
                }
                final EventRequest eventRequest2 = value.request;
                final EventData eventData = dataBuilder.build();
                listIterator.set(new PersistedEvent(a, eventRequest2, eventData));
            }
        }
        return events;
    }

    @Override
    public Object execute() {
        final int kind = this.kind;
        final Object secondArg = this.secondArg;
        final DatabaseProvider databaseProvider = (DatabaseProvider) this.firstArg;
        switch (kind) {
            case 6: {
                final Iterable iterable = (Iterable)secondArg;
                final DatabaseHolder databaseHolder = (DatabaseHolder)databaseProvider.store;
                // An empty id collection runs no statement at all.
                if (iterable.iterator().hasNext()) {
                    databaseHolder.getDatabase().compileStatement("DELETE FROM events WHERE _id in " + DatabaseHolder.toIdList(iterable)).execute();
                }
                return null;
            }
            default: {
                // Each entry maps a log source name to a count, and each count is recorded as an
                // invalid-payload drop under that name.
                final Set<Map.Entry> entrySet = ((HashMap)secondArg).entrySet();
                for (final Map.Entry entry : entrySet) {
                    final DatabaseHolder eventStore = (DatabaseHolder)databaseProvider.auxStore;
                    eventStore.recordLogEventDropped(((Integer)entry.getValue()).intValue(), DropReason.INVALID_PAYLOD, (String)entry.getKey());
                }
                return null;
            }
        }
    }

    @Override
    public Object then(final Task task) {
        final TokenRequestDeduplicator deduplicator = (TokenRequestDeduplicator)this.secondArg;
        final String key = (String)this.firstArg;
        synchronized (deduplicator) {
            ((SimpleMap)deduplicator.pendingRequests).remove(key);
            return task;
        }
    }

    @Override
    public Object create(final FirebaseMessagingHolder holder) {
        final int kind = this.kind;
        final Object secondArg = this.secondArg;
        final String s = (String)this.firstArg;
        switch (kind) {
            case 0: {
                final ComponentDefinition component = (ComponentDefinition)secondArg;
                try {
                    Trace.beginSection(s);
                    return component.factory.create(holder);
                }
                finally {
                    // Ending the section in finally keeps trace sections balanced even when the
                    // factory throws.
                    Trace.endSection();
                }
            }
            default: {
                final KindedFunction extractor = (KindedFunction)secondArg;
                final Context context = (Context)holder.get(Context.class);
                final int extractorKind = extractor.kind;
                // Stays empty when the needed info is missing, so the LibraryVersion always has a
                // non-null value.
                String value = "";
                switch (extractorKind) {
                    // Kind 18 gives the target SDK and kind 19 the minimum SDK, both as decimal
                    // strings.
                    case 18: {
                        final ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            value = String.valueOf(applicationInfo.targetSdkVersion);
                        }
                        break;
                    }
                    case 19: {
                        final ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            value = String.valueOf(applicationInfo.minSdkVersion);
                        }
                        break;
                    }
                    // Kind 20 gives the form factor, with the first match winning: a device
                    // reporting both television and watch yields "tv", and a device matching none
                    // keeps the empty value.
                    case 20:
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            value = "tv";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            value = "watch";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            value = "auto";
                            break;
                        }
                        // The embedded feature is checked only on API 26 or newer.
                        if (Build.VERSION.SDK_INT >= 26
                                && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            value = "embedded";
                        }
                        break;
                    default: {
                        // Any other extractor kind gives the installer package name, passed
                        // through safeValue; an unknown installer leaves the value empty.
                        final String installerPackageName = context.getPackageManager()
                                .getInstallerPackageName(context.getPackageName());
                        if (installerPackageName != null) {
                            value = FirebaseCommonRegistrar.safeValue(installerPackageName);
                        }
                        break;
                    }
                }
                return new LibraryVersion(s, value);
            }
        }
    }

    @Override
    public void onComplete(final Task task) {
        ((FirebaseMessagingService)this.firstArg).finishTask((Intent)this.secondArg);
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        final SharedPreferences prefs = (SharedPreferences)this.firstArg;
        final MainActivity activity = (MainActivity)this.secondArg;
        final int staticIndex = MainActivity.staticIndex;
        final String method = methodCall.method;
        switch (method.hashCode()) {
            case -553716025: {
                if (method.equals("cachePath")) {
                    final String absolutePath2 = activity.getCacheDir().getAbsolutePath();
                    result.success(absolutePath2);
                    return;
                }
                break;
            }
            case 3496342: {
                if (method.equals("read")) {
                    // Returns the saved state string, or null when nothing has been saved yet.
                    final String string = prefs.getString("state_v1", (String)null);
                    result.success(string);
                    return;
                }
                break;
            }
            case 113399775: {
                if (method.equals("write")) {
                    final String s = (String)methodCall.argument("value");
                    // A missing or null "value" argument is answered with an error and nothing is
                    // written.
                    if (s == null) {
                        result.error("invalid_value", "A serialized state is required", null);
                        return;
                    }
                    // The write runs on the activity's executor; StateWriteTask receives the
                    // result and answers it, so this method does not reply itself.
                    activity.executor.execute(new StateWriteTask(prefs, s, activity, result, 0));
                    return;
                }
                break;
            }
            case 510331501: {
                if (method.equals("openMapAttribution")) {
                    // Opens the attribution page with a VIEW intent; when no app can handle it,
                    // the error no_browser is sent instead of success.
                    try {
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.openstreetmap.org/copyright")));
                        result.success(Boolean.TRUE);
                    }
                    catch (final ActivityNotFoundException ex) {
                        result.error("no_browser", "No browser available", null);
                    }
                    return;
                }
                break;
            }
            case 713538545: {
                if (method.equals("diagnosticsPath")) {
                    // Creates the diagnostics folder under the app's files directory if it is
                    // missing, then returns its absolute path.
                    final File file = new File(activity.getFilesDir(), "diagnostics");
                    file.mkdirs();
                    final String absolutePath = file.getAbsolutePath();
                    result.success(absolutePath);
                    return;
                }
                break;
            }
        }
        result.notImplemented();
    }

    @Override
    public void run(IScope scope) {
        int kind = this.kind;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        switch (kind) {
            case 9: {
                ActivityLifecycleIntegration integration = (ActivityLifecycleIntegration) firstArg;
                ITransaction oldTransaction = (ITransaction) secondArg;
                scope.withTransaction(new io.sentry.android.core.f(integration, scope, oldTransaction));
                return;
            }
            case 12: {
                io.sentry.android.core.internal.gestures.SentryGestureListener gestureListener = (io.sentry.android.core.internal.gestures.SentryGestureListener) firstArg;
                ITransaction oldTransaction = (ITransaction) secondArg;
                scope.withTransaction(new TransactionCallback(gestureListener, scope, oldTransaction, 7));
                return;
            }
            default:
                SentryFlutterPlugin.Companion.c((String) firstArg, secondArg, scope);
                return;
        }
    }

    /**
     * General constructor storing first in firstArg and second in secondArg; the kind 4
     * constructor above stores its arguments the other way round.
     */
    public DispatchAdapter(int kind, Object first, Object second) {
        this.kind = kind;
        this.firstArg = first;
        this.secondArg = second;
    }

    @Override
    public void accept(ITransaction transaction) {
        int kind = this.kind;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        switch (kind) {
            case 8: {
                io.sentry.SentryTracer tracer = (io.sentry.SentryTracer) firstArg;
                IScope scope = (IScope) secondArg;
                if (transaction == tracer) {
                    scope.clearTransaction();
                }
                return;
            }
            case 10: {
                ITransaction oldTransaction = (ITransaction) firstArg;
                IScope scope = (IScope) secondArg;
                if (transaction == oldTransaction) {
                    scope.clearTransaction();
                }
                return;
            }
            default: {
                io.sentry.android.core.internal.gestures.SentryGestureListener gestureListener = (io.sentry.android.core.internal.gestures.SentryGestureListener) firstArg;
                IScope scope = (IScope) secondArg;
                if (transaction == gestureListener.activeTransaction) {
                    scope.clearTransaction();
                }
                return;
            }
        }
    }
}
