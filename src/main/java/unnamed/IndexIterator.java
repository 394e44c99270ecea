/*
 * Iterates ints from "from" up to "to", with "to" excluded, and updates hasNext after each step.
 */
package unnamed;

import java.util.Iterator;

/**
 * Walks an IndexRange; hasNext is kept as a field.
 */
public final class IndexIterator implements Iterator<Integer> {
    private final int to;
    private int next;
    public boolean hasNext;

    public IndexIterator(int from, int to) {
        this.next = from;
        this.to = to;
        // An empty or reversed range, such as 3 to 3, starts with hasNext false.
        this.hasNext = from < to;
    }

    /**
     * Does not check hasNext. Calling past the end keeps returning larger values.
     */
    public int nextInt() {
        int value = next++;
        hasNext = next < to;
        return value;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public Integer next() {
        return nextInt();
    }
}
