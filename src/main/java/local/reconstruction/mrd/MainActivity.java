/*
 * Creates three Dart method channels when the activity starts and passes tapped push notifications
 * on to the Dart side. onCreate registers "diz/app", which is kept in a static field for other
 * classes, along with "diz/export" and "diz/image". The launching intent and every later intent go
 * through openPush. openPush sends "pushOpened" with the push extras only when the intent carries
 * the "diz_push" flag. Picker results come back through onActivityResult and go to both sessions.
 * Each session ignores request codes other than its own.
 */
package local.reconstruction.mrd;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import unnamed.AppConfig;
import unnamed.DispatchAdapter;
import unnamed.ExportSession;
import unnamed.ImageSaveSession;

/**
 * The app's activity: opens the method channels to the Dart side and hands it a tapped push.
 */
public final class MainActivity extends Activity {
    public static int staticIndex;
    /** Channel "diz/app", open once the activity is created. */
    public static MethodChannel channel;
    /** Background work of the channels. */
    public final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Kept so that onActivityResult can give a picker result back to the session that opened the
     * picker.
     */
    private ExportSession export;
    private ImageSaveSession images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("diz_push", MODE_PRIVATE);
        // Other classes reach the Dart side through this static field, and it stays null until
        // this line runs.
        channel = new MethodChannel("diz/app");
        channel.setMethodCallHandler(new DispatchAdapter(0, prefs, this));
        export = new ExportSession(this, new File(getFilesDir(), "diagnostics"));
        new MethodChannel("diz/export").setMethodCallHandler(export);
        images = new ImageSaveSession(this, getCacheDir());
        new MethodChannel("diz/image").setMethodCallHandler(images);
        // The launching intent can itself come from a tapped push.
        openPush(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the launching
        // one.
        setIntent(intent);
        openPush(intent);
    }

    /** A launch from a tapped push tells the Dart side which push it was. */
    private void openPush(Intent intent) {
        if (!intent.getBooleanExtra("diz_push", false)) return;
        HashMap<String, String> push = new HashMap<>();
        // Keys that are absent from the intent are sent with null values.
        for (String key : AppConfig.extraKeys) push.put(key, intent.getStringExtra(key));
        push.put("tap_action", intent.getStringExtra("tap_action"));
        channel.invokeMethod("pushOpened", push);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or a result with no data becomes null, and each session answers that
        // with a null success.
        Uri picked = resultCode == RESULT_OK && data != null ? data.getData() : null;
        export.onPicked(requestCode, picked);
        images.onPicked(requestCode, picked);
    }
}
