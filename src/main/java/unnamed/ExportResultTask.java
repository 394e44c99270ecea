/*
 * Completes the pending Dart call for an export. Kind 0 answers true, and any other kind answers
 * with an "export_failed" error.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

/**
 * Replies to an export: 0 written, 1 failed.
 */
public final class ExportResultTask implements Runnable {
    public final ExportSession session;
    public final MethodChannel.Result result;
    public final int kind;

    public ExportResultTask(ExportSession session, MethodChannel.Result result, int kind) {
        this.session = session;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A Flutter result can be answered only once, so each task must run at most once.
        if (kind == 0) result.success(Boolean.TRUE);
        else result.error("export_failed", "The diagnostics could not be exported", null);
    }
}
