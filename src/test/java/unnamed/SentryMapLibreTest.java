package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.google.gson.Gson;

import io.flutter.plugin.common.MethodChannel;
import io.sentry.*;
import io.sentry.android.core.*;
import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.android.ndk.NdkScopeObserver;
import io.sentry.android.replay.screenshot.PixelCopyStrategy;
import io.sentry.ndk.NativeScope;
import io.sentry.protocol.SentryId;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.maplibre.android.offline.*;
import org.maplibre.android.storage.FileSource;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SentryMapLibreTest {

    @Test
    public void baggageIsFilledOnceFromScopeAndOptions() {
        Scope scope = new Scope();
        SentryOptions options = new SentryOptions();
        options.dsn = "https://pub:sec@o42.ingest.example/7";
        options.release = "1.0";
        DispatchAdapter adapter = new DispatchAdapter(0, scope, options);
        PropagationContext context = new PropagationContext();
        context.baggage.sampleRate = 0.5;
        context.baggage.set("sentry-sampled", "true");
        adapter.accept(context);
        Map<String, String> filled = Map.of("sentry-trace_id", scope.propagationContext.traceId.toString(),
                "sentry-public_key", "pub", "sentry-release", "1.0", "sentry-org_id", "42");
        assertEquals(filled, context.baggage.entries);
        assertNull(context.baggage.sampleRate);

        scope.replayId = new SentryId();
        adapter.accept(context);
        assertEquals(filled, context.baggage.entries);
        context = new PropagationContext();
        adapter.accept(context);
        assertEquals(scope.replayId.toString(), context.baggage.entries.get("sentry-replay_id"));
    }

    @Test
    public void scopeTransactionIsBoundAndClearedOnlyWhenItsOwn() {
        Scope scope = new Scope();
        SentryTracer tracer = new SentryTracer();
        SentryGestureListener gestures = new SentryGestureListener();
        gestures.activeTransaction = tracer;
        new DispatchAdapter(12, gestures, tracer).run(scope);
        assertSame(tracer, scope.transaction);
        new DispatchAdapter(12, gestures, new SentryTracer()).run(scope);
        new DispatchAdapter(9, null, new SentryTracer()).run(scope);
        assertSame(tracer, scope.transaction);

        for (int kind : new int[] {8, 10, 11}) {
            DispatchAdapter adapter = new DispatchAdapter(kind, kind == 11 ? gestures : tracer, scope);
            adapter.accept(new SentryTracer());
            assertSame(tracer, scope.transaction);
            adapter.accept(tracer);
            assertNull(scope.transaction);
            scope.setTransaction(tracer);
        }
        new DispatchAdapter(3, "device", "pixel").run(scope);
        assertEquals("pixel", scope.contexts.get("device"));
    }

    @Test
    public void shakeOpensFeedbackOnlyWhenEnabledOnALiveActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackShakeIntegration shake = new FeedbackShakeIntegration();
        new DispatchAdapter(0, shake, new WeakReference<>(activity)).onShake();
        assertNull(shake.form);
        Sentry.getCurrentScopes().getOptions().getFeedbackOptions().shakeController.onShake = true;
        new DispatchAdapter(0, shake, new WeakReference<>(activity)).onShake();
        assertSame(activity, shake.form.getOwnerActivity());

        activity.finish();
        shake = new FeedbackShakeIntegration();
        new DispatchAdapter(0, shake, new WeakReference<>(activity)).onShake();
        assertNull(shake.form);
    }

    @Test
    public void ndkAttachmentReachesNativeScope() {
        NdkScopeObserver observer = new NdkScopeObserver();
        observer.nativeScope = new NativeScope();
        byte[] bytes = {1, 2};
        new DispatchRunnable(observer, bytes, "log.txt", 19).run();
        assertSame(bytes, NativeScope.attachments.get("log.txt"));
    }

    @Test
    public void replayMaskIsAddedToTheOverlayAndTakesNewRegions() {
        View decor = Robolectric.buildActivity(Activity.class).setup().get().getWindow().getDecorView();
        PixelCopyStrategy recorder = new PixelCopyStrategy();
        List<Rect> regions = List.of(new Rect(1, 1, 9, 9));
        new DispatchRunnable(recorder, decor, regions, 20).run();
        assertNotNull(recorder.debugOverlayDrawable.getCallback());
        assertSame(regions, recorder.debugOverlayDrawable.masks);
    }

    /** Records the callback's value and whether the file source was still active. */
    static class Recorder implements OfflineManager.FileSourceCallback, RegionCreateCallback, OfflineErrorCallback,
            OfflineManager.ListOfflineRegionsCallback, RegionMergeCallback, OfflineResultCallback,
            OfflineRegion.OfflineRegionDeleteCallback, RegionStatusCallback {
        Object got;
        boolean active;

        void got(Object value) { got = value; active = FileSource.getInstance(null).active; }
        public void onError(String error) { got(error); }
        public void onCreate(OfflineRegion region) { got(region); }
        public void onList(OfflineRegion[] regions) { got(regions); }
        public void onMerge(OfflineRegion[] regions) { got(regions); }
        public void onStatus(OfflineRegionStatus status) { got(status); }
    }

    @Test
    public void offlineCasesReleaseTheFileSourceBeforeTheCallback() {
        Context context = RuntimeEnvironment.getApplication();
        OfflineManager manager = new OfflineManager(context);
        OfflineRegion region = new OfflineRegion(1, manager.fileSource);
        org.maplibre.android.net.ConnectivityReceiver receiver = org.maplibre.android.net.ConnectivityReceiver.instance(context);
        for (int task = 6; task <= 17; task++) {
            Object value = task == 8 ? region : task == 10 || task == 13 ? new OfflineRegion[] {region}
                    : task == 17 ? new OfflineRegionStatus() : "error " + task;
            manager.fileSource.active = receiver.active = region.isDeleted = true;
            Recorder recorder = new Recorder();
            new DispatchRunnable(task < 15 ? manager : region, recorder, value, task).run();
            assertSame(value, recorder.got);
            assertFalse(recorder.active);
            assertEquals(task != 7 && task != 8, receiver.active);
            assertEquals(task != 15, region.isDeleted);
        }
    }

    @Test
    public void metadataIsStoredAndAnsweredAsJson() {
        OfflineRegion region = new OfflineRegion(3, null);
        byte[] bytes = "{\"name\":\"depot\"}".getBytes();
        MethodChannel.Reply result = new MethodChannel.Reply();
        new DispatchRunnable(region, bytes, new OfflineRegionMetadataCallback(region, result), 18).run();
        assertSame(bytes, region.metadata);
        assertEquals(Map.of("id", 3.0, "metadata", Map.of("name", "depot")), new Gson().fromJson((String) result.value, Map.class));
        for (byte[] none : new byte[][] {null, "null".getBytes()}) {
            new OfflineRegionMetadataCallback(region, result).onUpdate(none);
            assertEquals(Map.of("id", 3.0, "metadata", Map.of()), new Gson().fromJson((String) result.value, Map.class));
        }
        new OfflineRegionMetadataCallback(region, result).onError("disk full");
        assertEquals("UpdateMetadataError", result.code);
    }
}
