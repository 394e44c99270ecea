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
    public static Reply call(String name, String method, Object arguments) {
        Reply result = new Reply();
        channels.get(name).handler.onMethodCall(new MethodCall(method, arguments), result);
        return result;
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object value);

        void error(String code, String message, Object details);

        void notImplemented();
    }

    /** The engine's reply to a method call; it keeps the reply for the Dart side. */
    public static final class Reply implements Result {
        public Object value;
        public String code;
        public String message;
        public boolean done;
        public boolean notImplemented;

        @Override
        public void success(Object value) {
            this.value = value;
            done = true;
        }

        @Override
        public void error(String code, String message, Object details) {
            this.code = code;
            this.message = message;
            done = true;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
            done = true;
        }
    }
}
