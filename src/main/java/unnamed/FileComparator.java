/*
 * Sorting with this comparator puts the most recently modified file first, whatever value kind
 * holds.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files newest first by their last modification time.
 */
public final class FileComparator implements Comparator<File> {
    public final int kind;

    public FileComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(File a, File b) {
        // The arguments are swapped to reverse the order: files with times 5 and 9 sort 9 before
        // 5.
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
