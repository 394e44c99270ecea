// Stand-in for Sentry's options: DSN, release, environment, org id and shake feedback.
package io.sentry;

import java.net.URI;

public class SentryOptions {
    public String dsn, release, environment, orgId;
    private final FeedbackOptions feedback = new FeedbackOptions();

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

    public FeedbackOptions getFeedbackOptions() {
        return feedback;
    }

    public static final class Dsn {
        public final String publicKey, orgId;

        Dsn(URI uri) {
            publicKey = uri.getUserInfo().split(":")[0];
            String host = uri.getHost();
            orgId = host.matches("o\\d+\\..*") ? host.substring(1, host.indexOf('.')) : null;
        }
    }

    public static final class FeedbackOptions {
        public final ShakeController shakeController = new ShakeController();
    }

    public static final class ShakeController {
        public boolean onShake;

        public boolean isOnShakeEnabled() {
            return onShake;
        }
    }
}
