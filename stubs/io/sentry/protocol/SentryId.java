// Stand-in for Sentry's 32-hex-digit id.
package io.sentry.protocol;

import java.util.UUID;

public final class SentryId {
    public static final SentryId EMPTY_ID = new SentryId(new UUID(0, 0));
    private final String id;

    public SentryId() {
        this(UUID.randomUUID());
    }

    private SentryId(UUID uuid) {
        id = uuid.toString().replace("-", "");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SentryId && id.equals(((SentryId) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
