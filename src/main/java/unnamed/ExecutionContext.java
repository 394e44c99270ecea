package unnamed;

/** The context a coroutine or continuation runs in. */
public interface ExecutionContext {
}
