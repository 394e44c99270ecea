// Stands in for Firebase's common component registrar: its version-string helper.
package com.google.firebase;

public final class FirebaseCommonRegistrar {
    public static String safeValue(String value) {
        return value.replace('/', '_');
    }
}
