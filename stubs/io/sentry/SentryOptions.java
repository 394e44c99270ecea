// Stand-in for Sentry's options: DSN, release, environment, org id and shake feedback.
package io.sentry;

import java.net.URI;

public class SentryOptions {
    public String dsn, release, environment, orgId;
    private final Feedback feedback = new Feedback();

    public Dsn retrieveParsedDsn() {
        return new Dsn(URI.create(dsn));
    }

    public String getRelease() {
        return release;
    }

    public String getEnvironment() {
        return environment;
    }

    /** The org id set, else the one in the DSN host ("o12.host" gives "12"). */
    public String getEffectiveOrgId() {
        return orgId != null ? orgId : retrieveParsedDsn().orgId;
    }

    public Feedback getFeedbackOptions() {
        return feedback;
    }

    public static final class Dsn {
        public final String b, orgId;

        Dsn(URI uri) {
            b = uri.getUserInfo().split(":")[0];
            String host = uri.getHost();
            orgId = host.matches("o\\d+\\..*") ? host.substring(1, host.indexOf('.')) : null;
        }
    }

    public static final class Feedback {
        public final Shake x = new Shake();
    }

    public static final class Shake {
        public boolean onShake;

        public boolean isOnShakeEnabled() {
            return onShake;
        }
    }
}
