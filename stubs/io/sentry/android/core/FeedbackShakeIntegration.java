// Stand-in for Sentry's shake feedback integration: shows a feedback dialog.
package io.sentry.android.core;

import android.app.Activity;
import android.app.Dialog;

public final class FeedbackShakeIntegration {
    public Dialog form;

    public void showForm(Activity activity) {
        form = new Dialog(activity);
        form.setOwnerActivity(activity);
        form.setTitle("Feedback");
        form.show();
    }
}
