/*
 * Shared static state for the notification and reply code, plus text encryption with an AES key
 * held in the AndroidKeyStore. encrypt always uses the fixed alias while decrypt takes one, so a
 * text decrypts only under the alias it was sealed with. key creates that key on first use and
 * reuses it after.
 */
package unnamed;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * What the notification and reply jobs share: the owner, the reply extras, a background executor
 * and the sealing of the chat history with a key kept in the AndroidKeyStore.
 */
public abstract class NotificationSupport {
    public static final TextValidator validator = AppConfig.validator;
    public static final List<String> replyKeys = CollectionsKt.listOf("conversation_id", "target_id",
        "recipient_id", "sender_id", "sender_name", "notification_id", "body");
    /**
     * One worker thread, so submitted jobs run one at a time in submission order.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();
    private static final String KEY_ALIAS = "diz_notification_private_v1";

    public static String ownerOf(Context context) {
        // Null when no owner string is stored in the diz_push preferences.
        return context.getSharedPreferences("diz_push", Context.MODE_PRIVATE).getString("owner", null);
    }

    /** Base64 of the 12-byte IV followed by the AES/GCM ciphertext. */
    public static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(KEY_ALIAS));
        byte[] iv = cipher.getIV();
        // doFinal appends the 16-byte GCM tag, so a 5-byte text gives 12 + 5 + 16 = 33 bytes,
        // written as 44 Base64 characters.
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }

    public static String decrypt(String text, String keyAlias) throws Exception {
        byte[] in = Base64.getDecoder().decode(text);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The first 12 bytes are taken as the IV and a 128-bit tag is expected, as encrypt writes
        // them; altered text or the wrong key makes doFinal throw.
        cipher.init(Cipher.DECRYPT_MODE, key(keyAlias), new GCMParameterSpec(128, in, 0, 12));
        return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
    }

    /** The key under the alias, made on first use. */
    private static synchronized SecretKey key(String alias) throws Exception {
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        store.load(null);
        if (store.containsAlias(alias)) return (SecretKey) store.getKey(alias, null);
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build());
        return generator.generateKey();
    }
}
