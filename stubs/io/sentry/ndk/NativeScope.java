// Stand-in for Sentry's native scope: keeps attachments by name.
package io.sentry.ndk;

import java.util.HashMap;
import java.util.Map;

public class NativeScope {
    public static final Map<String, byte[]> attachments = new HashMap<>();

    public static void nativeAddAttachmentBytes(byte[] bytes, String name) {
        attachments.put(name, bytes);
    }
}
