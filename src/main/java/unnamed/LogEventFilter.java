package unnamed;

/** Callback handed to scheduling; the scheduling task does not keep it. */
public interface LogEventFilter {
}
