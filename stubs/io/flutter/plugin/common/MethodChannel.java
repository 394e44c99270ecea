// Stand-in for the Flutter engine's method channel; the Dart side is whoever calls call(...).
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MethodChannel {
    private static final Map<String, MethodChannel> channels = new HashMap<>();
    /** What the app invoked on the Dart side, oldest first. */
    public final List<MethodCall> invoked = new ArrayList<>();
    private MethodCallHandler handler;

    public MethodChannel(String name) {
        channels.put(name, this);
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    public void invokeMethod(String method, Object arguments) {
        invoked.add(new MethodCall(method, arguments));
    }

    /** The Dart side calls a method on the channel of that name; the reply lands in the returned result. */
    public static a call(String name, String method, Object arguments) {
        a result = new a();
        channels.get(name).handler.onMethodCall(new MethodCall(method, arguments), result);
        return result;
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
    }
}
