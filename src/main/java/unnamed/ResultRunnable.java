package unnamed;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.a;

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
        if (kind == 12) ((a) result).b("image_failed", ((Throwable) value).getMessage(), null);
        else ((a) result).c(((File) value).getAbsolutePath());
    }
}
