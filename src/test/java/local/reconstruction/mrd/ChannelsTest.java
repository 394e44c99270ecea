/*
 * Exercises MainActivity's Flutter method channels under Robolectric: the diz/app channel's stored
 * state, push settings, paths and errors; the diz/export and diz/image channels that go through a
 * document picker; and the hand-off of a tapped push to Dart. Each test gets a fresh activity from
 * setUp, and the Picked provider is registered under the test.picked authority so content URIs
 * resolve to files in the app's files folder. Calls go through MethodChannel.call, and replies
 * that finish later are waited for with await, which pumps the main looper. pickFromDocument
 * chains a call, the picker result and await, so the picker-based tests depend on the activity
 * having started an intent for a result.
 */
package local.reconstruction.mrd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import io.flutter.plugin.common.MethodChannel;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.NullResultMethodCallHandler;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    /**
     * Set again by setUp before each test; shadowOf on it finds the intents that the picker
     * channels start.
     */
    private MainActivity activity;

    /** Serves the files of the app's files folder; a name ending in .png is an image. */
    public static class Picked extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The type is chosen by extension only, so empty.png still reports image/png and any
         * refusal has to come from its content.
         */
        @Override public String getType(Uri uri) { return uri.getPath().endsWith(".png") ? "image/png" : "text/plain"; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), uri.getLastPathSegment()),
                ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * Query, insert, delete and update return null or 0 and change nothing.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume before any channel call is
        // sent.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.setupContentProvider(Picked.class, "test.picked");
    }

    /** Runs the UI thread until the reply comes. */
    static MethodChannel.Reply await(MethodChannel.Reply result) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 seconds, idling the main looper each round so posted
        // replies run; the loop stops as soon as done is set.
        for (int i = 0; i < 500 && !result.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test instead of returning a reply that never came.
        assertTrue("no reply", result.done);
        return result;
    }

    private MethodChannel.Reply pickFromDocument(String channel, String method, Uri picked) throws InterruptedException {
        // The call is made first so the activity starts the picker; its reply stays pending until
        // the result is delivered.
        MethodChannel.Reply result = MethodChannel.call(channel, method, null);
        // The intent the channel started for a result is passed back unchanged so the activity can
        // match the result to its request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // RESULT_OK with the chosen URI as data acts as the user picking that document.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        return await(result);
    }

    @Test
    public void stateIsStoredAndSyncedForPushes() throws Exception {
        // Nothing is stored yet, so read answers null; the test reads it without await, so read is
        // expected to answer at once.
        assertNull(MethodChannel.call("diz/app", "read", null).value);
        String state = "{\"owner\":\"u9\",\"channels\":{\"offers\":false,\"orders\":true}}";
        // Write answers TRUE only once it has finished, hence the await; the same string is then
        // read back unchanged.
        assertEquals(Boolean.TRUE, await(MethodChannel.call("diz/app", "write", Map.of("value", state))).value);
        assertEquals(state, MethodChannel.call("diz/app", "read", null).value);
        // The JSON owner and channel flags are mirrored into the diz_push preferences, the same
        // store PushTest relies on.
        SharedPreferences prefs = activity.getSharedPreferences("diz_push", 0);
        assertEquals("u9", prefs.getString("owner", null));
        // The default of true makes the assert prove offers was written as false, not merely
        // absent.
        assertFalse(prefs.getBoolean("offers", true));

        // A state with no owner removes the stored owner.
        await(MethodChannel.call("diz/app", "write", Map.of("value", "{}")));
        assertNull(prefs.getString("owner", null));
        // A value that is not JSON is still kept, raw, under state_v1.
        await(MethodChannel.call("diz/app", "write", Map.of("value", "plain")));
        assertEquals("plain", prefs.getString("state_v1", null));
    }

    @Test
    public void appChannelPathsAndErrors() {
        // A write without a value key fails with code invalid_value.
        assertEquals("invalid_value", MethodChannel.call("diz/app", "write", Map.of()).code);
        assertEquals(activity.getCacheDir().getAbsolutePath(), MethodChannel.call("diz/app", "cachePath", null).value);
        // diagnosticsPath names a directory that already exists when it is returned.
        assertTrue(new File((String) MethodChannel.call("diz/app", "diagnosticsPath", null).value).isDirectory());
        // Unknown method names answer notImplemented.
        assertTrue(MethodChannel.call("diz/app", "other", null).notImplemented);
        // checkActivities(true) makes startActivity throw when no activity matches the intent,
        // which is how the no_browser error is reached here.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals("no_browser", MethodChannel.call("diz/app", "openMapAttribution", null).code);

        // The handler is called directly with a bare Reply to show it completes at once with a
        // null value.
        MethodChannel.Reply result = new MethodChannel.Reply();
        new NullResultMethodCallHandler().onMethodCall(null, result);
        assertTrue(result.done);
        assertNull(result.value);
    }

    @Test
    public void exportWritesTheLogsOldestFirst() throws Exception {
        File dir = new File(activity.getFilesDir(), "diagnostics");
        dir.mkdirs();
        // The names run against the expected order: events-2 holds a and events-0 holds c, and the
        // export must write events-2 first, giving a then c.
        Files.writeString(new File(dir, "events-0.jsonl").toPath(), "c\n");
        Files.writeString(new File(dir, "events-2.jsonl").toPath(), "a\n");
        File target = new File(activity.getCacheDir(), "export.jsonl");
        // A file URI is handed back as the picked document so the export lands in the cache, where
        // it can be read back.
        assertEquals(Boolean.TRUE, pickFromDocument("diz/export", "export", Uri.fromFile(target)).value);
        assertEquals("a\nc\n", Files.readString(target.toPath()));

        // A third file of 131073 bytes, 128 × 1024 + 1, makes the same export fail with
        // export_failed.
        Files.write(new File(dir, "events-1.jsonl").toPath(), new byte[131073]);
        assertEquals("export_failed", pickFromDocument("diz/export", "export", Uri.fromFile(target)).code);
    }

    @Test
    public void pickedImageIsCopiedIntoTheCache() throws Exception {
        // Three bytes are enough because the copy is checked by length only, never decoded.
        Files.write(new File(activity.getFilesDir(), "photo.png").toPath(), new byte[]{1, 2, 3});
        // pick answers with the path of the cached copy.
        MethodChannel.Reply result = pickFromDocument("diz/image", "pick", Uri.parse("content://test.picked/photo.png"));
        assertEquals(3, Files.readAllBytes(new File((String) result.value).toPath()).length);
    }

    @Test
    public void pickedSourcesThatAreRefused() throws Exception {
        // Each file is refused for its own reason: a non-image type, zero bytes, and one byte over
        // 12 MB (12 × 1024 × 1024 + 1).
        Files.writeString(new File(activity.getFilesDir(), "notes.txt").toPath(), "hi");
        Files.write(new File(activity.getFilesDir(), "empty.png").toPath(), new byte[0]);
        Files.write(new File(activity.getFilesDir(), "big.png").toPath(), new byte[12 * 1024 * 1024 + 1]);
        // Declared outside the loop so the last result, from big.png, can have its message
        // checked.
        MethodChannel.Reply result = null;
        for (String name : new String[]{"notes.txt", "empty.png", "big.png"}) {
            result = pickFromDocument("diz/image", "pick", Uri.parse("content://test.picked/" + name));
            // The name is the assertion message, so a failure shows which source was wrongly
            // accepted.
            assertEquals(name, "image_failed", result.code);
        }
        assertEquals("Image is larger than 12 MB", result.message);
        // No image- file may remain in the cache after any refusal.
        assertEquals(0, activity.getCacheDir().listFiles((d, n) -> n.startsWith("image-")).length);
    }

    @Test
    public void chatImageIsScaledAndTurned() throws Exception {
        File source = new File(activity.getFilesDir(), "wide.jpg");
        // A 4000×2000 landscape JPEG tagged with EXIF orientation 6, which means turned 90°
        // clockwise.
        ImageIO.write(new BufferedImage(4000, 2000, BufferedImage.TYPE_INT_RGB), "jpg", source);
        ExifInterface exif = new ExifInterface(source.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        // The expected 500 wide by 1000 high is the source cut to a quarter, 1000×500, then turned
        // upright by the orientation tag.
        MethodChannel.Reply result = await(MethodChannel.call("diz/image", "prepare", Map.of("path", source.getAbsolutePath())));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile((String) result.value, bounds);
        assertEquals(500, bounds.outWidth);
        assertEquals(1000, bounds.outHeight);

        // Emptying the same file makes prepare fail with image_failed.
        Files.write(source.toPath(), new byte[0]);
        result = await(MethodChannel.call("diz/image", "prepare", Map.of("path", source.getAbsolutePath())));
        assertEquals("image_failed", result.code);
    }

    @Test
    public void tappedPushIsHandedToDart() {
        // The diz_push extra marks the launch intent as a tapped push; target_type, target_id and
        // tap_action are passed on to Dart.
        Intent tap = new Intent(Intent.ACTION_MAIN).putExtra("diz_push", true).putExtra("target_type", "order")
            .putExtra("target_id", "42").putExtra("tap_action", "driver_call");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tap).setup();
        // channel.invoked records the calls sent to Dart; the first one comes from the launch
        // intent.
        Map<?, ?> opened = (Map<?, ?>) MainActivity.channel.invoked.get(0).arguments;
        assertEquals("pushOpened", MainActivity.channel.invoked.get(0).method);
        assertEquals("42", opened.get("target_id"));
        assertEquals("driver_call", opened.get("tap_action"));
        // A new intent on the running activity sends a second pushOpened, now with target_id 43,
        // as the next recorded call.
        controller.newIntent(new Intent(tap).putExtra("target_id", "43"));
        assertEquals("43", ((Map<?, ?>) MainActivity.channel.invoked.get(1).arguments).get("target_id"));
    }
}
