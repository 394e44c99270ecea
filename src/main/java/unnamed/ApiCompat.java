/*
 * Static wrappers that forward straight to Android framework calls: adding a Person to a
 * notification builder, getting the main executor, reading display-cutout safe insets and the
 * scaled hover slop, setting a text view's first-baseline height and a notification action's
 * semantic action. The Icon getters take an untyped Object and cast it, so passing anything other
 * than an android.graphics.drawable.Icon throws ClassCastException. createPersonCompat turns the
 * app's own Person data into a platform Person.
 */
package unnamed;

import android.app.Notification;
import android.app.Person;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;

import java.util.concurrent.Executor;

public abstract class ApiCompat {
    public static void addPersonCompat(Notification.Builder builder, Person person) {
        builder.addPerson(person);
    }

    public static Executor getMainExecutorCompat(Context context) {
        return context.getMainExecutor();
    }

    /**
     * Casts first; the caller must pass an Icon, since any other object fails with
     * ClassCastException before getResId is reached.
     */
    public static int getIconResIdCompat(Object obj) {
        return ((Icon) obj).getResId();
    }

    public static String getIconResPackageCompat(Object obj) {
        return ((Icon) obj).getResPackage();
    }

    /**
     * Each of the four inset getters reads one side of the cutout's safe area, in pixels, straight
     * from DisplayCutout.
     */
    public static int getSafeInsetBottomCompat(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetBottom();
    }

    public static int getSafeInsetLeftCompat(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetLeft();
    }

    public static int getSafeInsetRightCompat(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetRight();
    }

    public static int getSafeInsetTopCompat(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetTop();
    }

    public static int getScaledHoverSlopCompat(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHoverSlop();
    }

    public static int getIconTypeCompat(Object obj) {
        return ((Icon) obj).getType();
    }

    public static Uri getIconUriCompat(Object obj) {
        return ((Icon) obj).getUri();
    }

    public static void setFirstBaselineToTopHeightCompat(CompatTextView textView, int i) {
        textView.setFirstBaselineToTopHeight(i);
    }

    public static void setSemanticActionCompat(Notification.Action.Builder builder, int i) {
        builder.setSemanticAction(i);
    }

    /**
     * Copies only name and key; icon and URI are left null and the person is flagged as neither a
     * bot nor important, whatever the source data holds.
     */
    public static Person createPersonCompat(unnamed.Person personData) {
        return new Person.Builder().setName(personData.name).setIcon(null).setUri(null).setKey(personData.key).setBot(false).setImportant(false).build();
    }
}
