/*
 * Two ways to send: submit with a resume target, offer without one.
 */
package unnamed;

/** Sending side of a channel. */
public interface MessageChannel {
    Object submit(ResumeTarget target, Object value);

    Object offer(Object value);
}
