/*
 * Reads or writes a whole file as UTF-8 text in one call.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public abstract class FileIo {
    public static String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public static void writeText(File file, String text) throws IOException {
        // Files.write creates the file if needed and replaces any earlier contents.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
