/*
 * Handles both halves of a state write. Kind 0 runs off the UI thread, stores the raw state and
 * copies the owner and channel switches into their own keys. It then posts a new task of kind 1 or
 * 2 to the UI thread, which answers the Flutter call.
 */
package unnamed;

import android.content.SharedPreferences;

import io.flutter.plugin.common.MethodChannel;

import org.json.JSONException;
import org.json.JSONObject;

import local.reconstruction.mrd.MainActivity;

/**
 * Kind 0 stores the Dart side's state off the UI thread, with the owner and channel switches that
 * the push job reads; kinds 1 and 2 then reply on the UI thread, written or failed.
 */
public final class StateWriteTask implements Runnable {
    private static final String[] CHANNELS = {"orders", "stock", "messages", "offers", "nearby", "updates"};
    public final SharedPreferences prefs;
    public final String state;
    public final MainActivity activity;
    public final MethodChannel.Result result;
    public final int kind;

    public StateWriteTask(SharedPreferences prefs, String state, MainActivity activity, MethodChannel.Result result, int kind) {
        this.prefs = prefs;
        this.state = state;
        this.activity = activity;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // The raw state is always stored, even when it is not a JSON object.
                SharedPreferences.Editor editor = prefs.edit().putString("state_v1", state);
                try {
                    JSONObject json = new JSONObject(state);
                    // isNull is also true for a missing owner, so a missing owner and a null owner
                    // both remove the stored one.
                    if (json.isNull("owner")) editor.remove("owner");
                    else editor.putString("owner", json.getString("owner"));
                    JSONObject channels = json.optJSONObject("channels");
                    for (String channel : CHANNELS) {
                        // Only real booleans are stored: {"orders": false, "stock": "yes"} sets
                        // orders to false and leaves stock and the other switches as they were.
                        Object on = channels == null ? null : channels.opt(channel);
                        if (on instanceof Boolean) editor.putBoolean(channel, (Boolean) on);
                    }
                } catch (JSONException notAnObject) {
                    // Any other state is stored as it is.
                }
                // commit writes synchronously and reports success; the reply goes to the UI thread
                // because Flutter results are answered there.
                activity.runOnUiThread(new StateWriteTask(prefs, state, activity, result, editor.commit() ? 1 : 2));
                return;
            }
            case 1:
                result.success(Boolean.TRUE);
                return;
            default:
                result.error("write_failed", "The state could not be stored", null);
        }
    }
}
