/*
 * Answers a Flutter method call from whatever thread runs it: kind 12 sends the Throwable's
 * message as error image_failed, and any other kind sends the File's absolute path.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;

/**
 * Replies to an image call: 11 with the file's path, 12 with the failure.
 */
public final class ResultRunnable implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;
    public final Object value;

    public ResultRunnable(int kind, MethodChannel.Result result, Object value) {
        this.kind = kind;
        this.result = result;
        this.value = value;
    }

    public ResultRunnable(MethodChannel.Result result, File file) {
        this(11, result, file);
    }

    @Override
    public void run() {
        // The value must match the kind, a Throwable for 12 and a File for any other kind, or the
        // cast fails.
        if (kind == 12) result.error("image_failed", ((Throwable) value).getMessage(), null);
        else result.success(((File) value).getAbsolutePath());
    }
}
