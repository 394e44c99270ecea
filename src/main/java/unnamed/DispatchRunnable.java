/*
 * Runs one of twenty unrelated jobs, chosen by taskType, using three untyped slots that run casts
 * to the types each branch needs. Case 0 hands an event to a named transport backend. Cases 1, 4
 * and 5 copy or re-encode files and post the outcome to the UI thread. Cases 2 and 3 handle an
 * intent and then signal completion. Cases 6 to 18 pass an offline map result to its callback,
 * most of them after deactivating a file source. Case 19 and the default branch feed the native
 * crash scope and the replay debug overlay.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessagingService;

import io.flutter.plugin.common.MethodChannel;
import io.sentry.ndk.NativeScope;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.logging.Logger;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegionStatus;
import org.maplibre.android.storage.FileSource;

public final class DispatchRunnable implements Runnable {
    /**
     * Picks the branch in run: values 0 to 19 have their own case, and any other value falls to
     * the default branch.
     */
    public final int taskType;
    /**
     * The three Object slots hold different types for each taskType, and run casts them unchecked,
     * so a mismatch throws ClassCastException only when the task runs.
     */
    public final Object target;
    public final Object payload;
    /**
     * Despite its name, this slot often holds data, not a callback: event data, an error string, a
     * region, a region array, a status or a list of masks.
     */
    public final Object callback;

    /**
     * The caller must pair each argument's runtime type with what the chosen taskType branch casts
     * it to.
     */
    public DispatchRunnable(Object target, Object payload, Object callback, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
        this.callback = callback;
    }

    /**
     * Always builds a case 0 task, with the scheduler, request and event data filling target,
     * payload and callback.
     */
    public DispatchRunnable(TransportScheduler target, EventRequest payload, LogEventFilter filter, EventData callback) {
        this.taskType = 0;
        this.target = target;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                TransportScheduler scheduler = (TransportScheduler) target;
                EventRequest request = (EventRequest) payload;
                String backendName = request.backendName;
                EventData data = (EventData) callback;
                // Throws NullPointerException for a null scheduler, which escapes run because the
                // try starts below.
                scheduler.getClass();
                Logger logger = TransportScheduler.LOGGER;
                try {
                    // Backends are looked up by the request's name; an unknown name only logs a
                    // warning, and the event is dropped.
                    TransportBackend backend = scheduler.backends.get(backendName);
                    if (backend == null) {
                        String msg = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(msg);
                        new IllegalArgumentException(msg);
                    } else {
                        EventData processed = ((TransportConfig) backend).decorate(data);
                        // The backend decorates the data first, and the scheduling then runs
                        // inside the scheduler's guard; any exception is logged and swallowed.
                        scheduler.guard.runCriticalSection(new ScheduleTask(scheduler, request, processed, 0));
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                }
                break;
            }
            case 1: {
                ExportSession session = (ExportSession) target;
                Uri uri = (Uri) payload;
                MethodChannel.Result result = (MethodChannel.Result) callback;
                try {
                    // Mode "w" opens the target for writing; a null stream is treated as failure
                    // and reaches the outer catch.
                    OutputStream os = session.activity.getContentResolver().openOutputStream(uri, "w");
                    if (os == null) {
                        throw new IllegalStateException("No output stream");
                    }
                    try {
                        // Appends the event logs from events-2 down to events-0.
                        for (int i = 2; -1 < i; i--) {
                            File file = new File(session.eventsDir, "events-" + i + ".jsonl");
                            if (file.exists()) {
                                // Any single file over 131072 bytes (128 KiB) aborts the whole
                                // export, while missing files are skipped, so with no logs an
                                // empty file is written and success is still reported.
                                if (file.length() > 131072L) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                                FileInputStream in = new FileInputStream(file);
                                try {
                                    StreamUtils.copy(in, os);
                                } catch (Throwable th) {
                                    // On a copy failure the input is closed here and the error
                                    // rethrown, so the output stream is then closed by the catch
                                    // below.
                                    CloseableUtils.closeFinally(in, th);
                                    throw th;
                                }
                                in.close();
                            }
                        }
                    } catch (Throwable th) {
                        CloseableUtils.closeFinally(os, th);
                        throw th;
                    }
                    os.close();
                    // Completion is posted to the UI thread, with 0 only after every copy and the
                    // close succeed, and 1 for any Exception, including the size check.
                    session.activity.runOnUiThread(new ExportResultTask(session, result, 0));
                } catch (Exception e) {
                    session.activity.runOnUiThread(new ExportResultTask(session, result, 1));
                }
                break;
            }
            case 2: {
                Context context = (Context) target;
                Intent intent = (Intent) payload;
                DoneCallback callback = (DoneCallback) this.callback;
                try {
                    IntentHandler.handle(context, intent);
                } catch (Exception e) {
                } finally {
                    // Runs in finally, so the done callback fires once whether handling succeeds
                    // or throws; handler exceptions are discarded.
                    callback.invoke();
                }
                break;
            }
            case 3: {
                FirebaseMessagingService service = (FirebaseMessagingService) target;
                Intent intent = (Intent) payload;
                TaskCompletion completion = (TaskCompletion) callback;
                try {
                    service.handleIntent(intent);
                } finally {
                    // The completion gets a null result even when handleIntent throws, but unlike
                    // case 2 the exception still propagates out of run.
                    completion.setResult(null);
                }
                break;
            }
            case 4: {
                ImageSaveSession session = (ImageSaveSession) target;
                Uri uri = (Uri) payload;
                MethodChannel.Result result = (MethodChannel.Result) callback;
                // The nanoTime stamp gives each call its own cache file name.
                File outputFile = new File(session.cacheDir, "image-" + System.nanoTime() + ".img");
                try {
                    String type = session.activity.getContentResolver().getType(uri);
                    // The resolver must report a MIME type beginning with image/, otherwise
                    // nothing is opened or copied.
                    if (type == null || !StringUtils.startsWith(type, "image/", false)) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    InputStream is = session.activity.getContentResolver().openInputStream(uri);
                    try {
                        if (is == null) {
                            throw new IllegalArgumentException("Required value was null.");
                        }
                        FileOutputStream fos = new FileOutputStream(outputFile);
                        try {
                            int total = 0;
                            byte[] buffer = new byte[8192];
                            while (true) {
                                int read = is.read(buffer);
                                if (read < 0) {
                                    break;
                                }
                                total += read;
                                // The total is checked before each write, so the file never
                                // receives more than 12582912 bytes (12 MiB); the read that
                                // crosses the limit aborts the copy.
                                if (total > 12582912) {
                                    throw new IllegalArgumentException("Image is larger than 12 MB");
                                }
                                fos.write(buffer, 0, read);
                            }
                            // An empty source is rejected, so success always means a non-empty
                            // file.
                            if (!(total > 0)) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                        } catch (Throwable th) {
                            CloseableUtils.closeFinally(fos, th);
                            throw th;
                        }
                        fos.close();
                    } catch (Throwable th) {
                        CloseableUtils.closeFinally(is, th);
                        throw th;
                    }
                    is.close();
                    session.activity.runOnUiThread(new ResultRunnable(11, result, outputFile));
                } catch (Exception e) {
                    // Any failure deletes the partial file before posting the exception with code
                    // 12; success posts the file with code 11.
                    outputFile.delete();
                    session.activity.runOnUiThread(new ResultRunnable(12, result, e));
                }
                break;
            }
            case 5: {
                ImageSaveSession session = (ImageSaveSession) target;
                File sourceFile = (File) payload;
                MethodChannel.Result callback = (MethodChannel.Result) this.callback;
                File outputFile = new File(session.cacheDir, "chat-" + System.nanoTime() + ".jpg");
                // Downscales to at most 1920px, applies the EXIF orientation and re-encodes as JPEG.
                try {
                    long fileLength = sourceFile.length();
                    // Accepts sources of 1 to 12582912 bytes, the same cap case 4 enforces while
                    // copying.
                    if (1 > fileLength || fileLength >= 12582913) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    BitmapFactory.Options optsInfo = new BitmapFactory.Options();
                    // The first pass reads only the dimensions, without allocating pixels, so the
                    // sample size can be chosen before the real decode.
                    optsInfo.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), optsInfo);
                    if (!(optsInfo.outWidth > 0 && optsInfo.outHeight > 0)) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    int inSampleSize = 1;
                    // Doubles until both sides fit within 1920; for 4000x3000, 4000 > 1920 gives
                    // 2, 2000 > 1920 gives 4, then 1000x750 fits, so inSampleSize is 4.
                    while (optsInfo.outWidth / inSampleSize > 1920 || optsInfo.outHeight / inSampleSize > 1920) {
                        inSampleSize *= 2;
                    }
                    BitmapFactory.Options optsDecode = new BitmapFactory.Options();
                    optsDecode.inSampleSize = inSampleSize;
                    Bitmap decoded = BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), optsDecode);
                    if (decoded == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    int orientation = 1;
                    // A missing or unreadable EXIF block keeps orientation 1, which leaves the
                    // matrix as the identity.
                    try {
                        orientation = new ExifInterface(sourceFile.getAbsolutePath()).getAttributeInt("Orientation", 1);
                    } catch (Exception e) {
                    }
                    Matrix matrix = new Matrix();
                    // Values follow the EXIF Orientation tag: 2 and 4 mirror, 3 turns 180, 6 and 8
                    // turn 90 and 270, and 5 and 7 mirror then turn 270 and 90. Post calls compose
                    // in call order, so the mirror applies first. Other values leave the identity.
                    switch (orientation) {
                        case 2:
                            matrix.postScale(-1.0f, 1.0f);
                            break;
                        case 3:
                            matrix.postRotate(180.0f);
                            break;
                        case 4:
                            matrix.postScale(1.0f, -1.0f);
                            break;
                        case 5:
                            matrix.postScale(-1.0f, 1.0f);
                            matrix.postRotate(270.0f);
                            break;
                        case 6:
                            matrix.postRotate(90.0f);
                            break;
                        case 7:
                            matrix.postScale(-1.0f, 1.0f);
                            matrix.postRotate(90.0f);
                            break;
                        case 8:
                            matrix.postRotate(270.0f);
                            break;
                    }
                    // A new bitmap is built only when a transform exists, and the untransformed
                    // one is recycled at once to free its memory.
                    if (!matrix.isIdentity()) {
                        Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
                        decoded.recycle();
                        decoded = rotated;
                    }
                    // Drawing onto an opaque white RGB_565 bitmap drops alpha, so transparent
                    // pixels come out white in the JPEG.
                    Bitmap flat = Bitmap.createBitmap(decoded.getWidth(), decoded.getHeight(), Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(flat);
                    canvas.drawColor(-1);
                    canvas.drawBitmap(decoded, 0.0f, 0.0f, null);
                    decoded.recycle();
                    try {
                        FileOutputStream fos = new FileOutputStream(outputFile);
                        try {
                            // A failed compress throws, so the outer catch deletes the output; the
                            // flat bitmap is recycled on both the failure and success paths.
                            if (!flat.compress(Bitmap.CompressFormat.JPEG, 88, fos)) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                        } catch (Throwable th) {
                            CloseableUtils.closeFinally(fos, th);
                            throw th;
                        }
                        fos.close();
                    } catch (Throwable th) {
                        flat.recycle();
                        throw th;
                    }
                    flat.recycle();
                    fileLength = outputFile.length();
                    // The encoded JPEG must be 1 to 5242880 bytes (5 MiB), or it is deleted and
                    // failure reported.
                    if (1 > fileLength || fileLength >= 5242881) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    session.activity.runOnUiThread(new ResultRunnable(callback, outputFile));
                } catch (Exception e) {
                    outputFile.delete();
                    // Failure is posted as code 4 with the result only; the exception itself is
                    // not passed on.
                    session.activity.runOnUiThread(new FailureRunnable(4, callback));
                }
                break;
            }
            case 6: {
                OfflineManager manager = (OfflineManager) target;
                OfflineManager.FileSourceCallback callback = (OfflineManager.FileSourceCallback) payload;
                String error = (String) this.callback;
                // Cases 6 and 9 to 14 deactivate the manager's file source before the result
                // reaches the callback, so the callback runs after deactivation.
                manager.fileSource.deactivate();
                callback.onError(error);
                break;
            }
            case 7: {
                OfflineManager manager = (OfflineManager) target;
                RegionCreateCallback callback = (RegionCreateCallback) payload;
                String error = (String) this.callback;
                Context context = manager.context;
                // Cases 7 and 8 instead deactivate both the connectivity receiver and the
                // FileSource instance looked up from the manager's context.
                org.maplibre.android.net.ConnectivityReceiver.instance(context).deactivate();
                FileSource.getInstance(context).deactivate();
                callback.onError(error);
                break;
            }
            case 8: {
                OfflineManager manager = (OfflineManager) target;
                RegionCreateCallback callback = (RegionCreateCallback) payload;
                OfflineRegion region = (OfflineRegion) this.callback;
                Context context = manager.context;
                org.maplibre.android.net.ConnectivityReceiver.instance(context).deactivate();
                FileSource.getInstance(context).deactivate();
                callback.onCreate(region);
                break;
            }
            case 9: {
                OfflineManager manager = (OfflineManager) target;
                OfflineErrorCallback callback = (OfflineErrorCallback) payload;
                String error = (String) this.callback;
                manager.fileSource.deactivate();
                callback.onError(error);
                break;
            }
            case 10: {
                OfflineManager manager = (OfflineManager) target;
                OfflineManager.ListOfflineRegionsCallback callback = (OfflineManager.ListOfflineRegionsCallback) payload;
                OfflineRegion[] regions = (OfflineRegion[]) this.callback;
                manager.fileSource.deactivate();
                callback.onList(regions);
                break;
            }
            case 11: {
                OfflineManager manager = (OfflineManager) target;
                OfflineManager.ListOfflineRegionsCallback callback = (OfflineManager.ListOfflineRegionsCallback) payload;
                String error = (String) this.callback;
                manager.fileSource.deactivate();
                callback.onError(error);
                break;
            }
            case 12: {
                OfflineManager manager = (OfflineManager) target;
                RegionMergeCallback callback = (RegionMergeCallback) payload;
                String error = (String) this.callback;
                manager.fileSource.deactivate();
                callback.onError(error);
                break;
            }
            case 13: {
                OfflineManager manager = (OfflineManager) target;
                RegionMergeCallback callback = (RegionMergeCallback) payload;
                OfflineRegion[] regions = (OfflineRegion[]) this.callback;
                manager.fileSource.deactivate();
                callback.onMerge(regions);
                break;
            }
            case 14: {
                OfflineManager manager = (OfflineManager) target;
                OfflineResultCallback callback = (OfflineResultCallback) payload;
                String error = (String) this.callback;
                manager.fileSource.deactivate();
                callback.onError(error);
                break;
            }
            case 15: {
                OfflineRegion region = (OfflineRegion) target;
                OfflineRegion.OfflineRegionDeleteCallback callback = (OfflineRegion.OfflineRegionDeleteCallback) payload;
                String error = (String) this.callback;
                // isDeleted is reset and deactivate runs before the error reaches the callback.
                region.isDeleted = false;
                region.fileSource.deactivate();
                callback.onError(error);
                break;
            }
            case 16: {
                OfflineRegion region = (OfflineRegion) target;
                RegionStatusCallback callback = (RegionStatusCallback) payload;
                String error = (String) this.callback;
                // Cases 16 and 17 deactivate the region's own file source, not the manager's,
                // before the error or status is delivered.
                region.fileSource.deactivate();
                callback.onError(error);
                break;
            }
            case 17: {
                OfflineRegion region = (OfflineRegion) target;
                RegionStatusCallback callback = (RegionStatusCallback) payload;
                OfflineRegionStatus status = (OfflineRegionStatus) this.callback;
                region.fileSource.deactivate();
                callback.onStatus(status);
                break;
            }
            case 18: {
                OfflineRegion region = (OfflineRegion) target;
                byte[] metadata = (byte[]) payload;
                OfflineRegionMetadataCallback callback = (OfflineRegionMetadataCallback) this.callback;
                // The region's metadata is replaced before the callback runs, so the callback sees
                // the updated field.
                region.metadata = metadata;
                callback.onUpdate(metadata);
                break;
            }
            case 19: {
                io.sentry.android.ndk.NdkScopeObserver holder = (io.sentry.android.ndk.NdkScopeObserver) target;
                byte[] data = (byte[]) payload;
                String key = (String) callback;
                // getClass throws NullPointerException when nativeScope is null, so the native call is
                // then skipped.
                holder.nativeScope.getClass();
                NativeScope.nativeAddAttachmentBytes(data, key);
                break;
            }
            default: {
                io.sentry.android.replay.screenshot.PixelCopyStrategy owner = (io.sentry.android.replay.screenshot.PixelCopyStrategy) target;
                View decorView = (View) payload;
                List regions = (List) callback;
                io.sentry.android.replay.util.DebugOverlayDrawable drawable = owner.debugOverlayDrawable;
                // A drawable added to a view overlay gets that view as its callback, so the check
                // keeps the drawable from being added twice.
                if (drawable.getCallback() == null) {
                    decorView.getOverlay().add(drawable);
                }
                drawable.masks = regions;
                drawable.invalidateSelf();
                // postInvalidate may be called off the UI thread, and the redraw with the new
                // masks happens on a later frame.
                decorView.postInvalidate();
                break;
            }
        }
    }
}
