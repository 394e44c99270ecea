// Stand-in for the Flutter engine's method call: a method name and its arguments.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    public Object argument(String key) {
        return ((Map) arguments).get(key);
    }

    @Override
    public String toString() {
        return method + " " + arguments;
    }
}
