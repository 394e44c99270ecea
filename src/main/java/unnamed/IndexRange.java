/*
 * A half-open range of ints that gives a fresh IndexIterator each time it is iterated: 2 to 5
 * yields 2, 3, 4.
 */
package unnamed;

/**
 * A run of indices, the end excluded.
 */
public final class IndexRange implements Iterable<Integer> {
    public final int from;
    public final int to;

    public IndexRange(int from, int to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public IndexIterator iterator() {
        return new IndexIterator(from, to);
    }
}
