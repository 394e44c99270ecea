// Stand-in for the Flutter engine's reply to a method call; it keeps the reply for the Dart side.
package io.flutter.plugin.common;

public final class a implements MethodChannel.Result {
    public Object value;
    public String code;
    public String message;
    public boolean done;
    public boolean notImplemented;

    /** Success. */
    public void c(Object value) {
        this.value = value;
        done = true;
    }

    /** Error. */
    public void b(String code, String message, Object details) {
        this.code = code;
        this.message = message;
        done = true;
    }

    public void a() {
        notImplemented = true;
        done = true;
    }
}
