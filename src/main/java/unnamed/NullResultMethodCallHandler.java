/*
 * Method channel handler that answers every call, whatever its method or arguments, with a null
 * success result.
 */
package unnamed;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class NullResultMethodCallHandler implements MethodChannel.MethodCallHandler {
    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        result.success(null);
    }
}
