/*
 * Handles the "export" call by opening the system create-document screen for a .jsonl file. It
 * holds the Dart result until the activity reports back. onPicked then finishes that result: with
 * null when the user backs out, otherwise through a DispatchRunnable on the activity's single
 * background executor, which receives the chosen document.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

import local.reconstruction.mrd.MainActivity;

/**
 * Channel "diz/export": the diagnostics logs go to a document the user chooses.
 */
public final class ExportSession implements MethodChannel.MethodCallHandler {
    public static final int REQUEST_CODE = 7101;
    public final MainActivity activity;
    public final File eventsDir;
    /**
     * Only one export waits at a time. A second call before the first returns replaces this value,
     * and the earlier result then gets no reply.
     */
    private MethodChannel.Result pending;

    public ExportSession(MainActivity activity, File eventsDir) {
        this.activity = activity;
        this.eventsDir = eventsDir;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (!call.method.equals("export")) {
            result.notImplemented();
            return;
        }
        pending = result;
        activity.startActivityForResult(new Intent(Intent.ACTION_CREATE_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE).setType("application/x-ndjson")
            .putExtra(Intent.EXTRA_TITLE, "diagnostics.jsonl"), REQUEST_CODE);
    }

    /** The chosen document, or null when none was chosen. */
    public void onPicked(int requestCode, Uri uri) {
        // Other request codes, or a call with nothing pending, are ignored. pending is cleared
        // before replying, so a late duplicate does nothing.
        if (requestCode != REQUEST_CODE || pending == null) return;
        MethodChannel.Result result = pending;
        pending = null;
        if (uri == null) result.success(null);
        else activity.executor.execute(new DispatchRunnable(this, uri, result, 1));
    }
}
