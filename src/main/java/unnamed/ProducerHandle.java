package unnamed;

/** A job that sends into a channel. */
public interface ProducerHandle extends MessageChannel, JobHandle {
}
