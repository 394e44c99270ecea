/*
 * Serves two Dart calls. "pick" opens the system content picker for an image and holds the result
 * until onPicked. "prepare" runs at once on the activity's background executor with the given
 * path. Both hand their work to a DispatchRunnable, with kind 4 for a picked image and kind 5 for
 * a path.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

import local.reconstruction.mrd.MainActivity;

/**
 * Channel "diz/image": "pick" copies a picked image into the cache, "prepare" makes a chat JPEG of
 * an image file.
 */
public final class ImageSaveSession implements MethodChannel.MethodCallHandler {
    public static final int REQUEST_CODE = 7102;
    public final MainActivity activity;
    public final File cacheDir;
    private MethodChannel.Result pending;

    public ImageSaveSession(MainActivity activity, File cacheDir) {
        this.activity = activity;
        this.cacheDir = cacheDir;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "pick":
                // Only one pick waits at a time. A newer call takes the place of the older result.
                pending = result;
                activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE);
                return;
            case "prepare":
                // The "path" argument is cast to String. A missing argument gives a null path, and
                // new File throws NullPointerException on it.
                activity.executor.execute(new DispatchRunnable(this, new File((String) call.argument("path")), result, 5));
                return;
            default:
                result.notImplemented();
        }
    }

    /** The picked image, or null when none was picked. */
    public void onPicked(int requestCode, Uri uri) {
        // Results for ExportSession's code 7101 also arrive here and are skipped. pending is
        // cleared before replying, so a duplicate does nothing.
        if (requestCode != REQUEST_CODE || pending == null) return;
        MethodChannel.Result result = pending;
        pending = null;
        if (uri == null) result.success(null);
        else activity.executor.execute(new DispatchRunnable(this, uri, result, 4));
    }
}
