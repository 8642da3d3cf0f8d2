package app.consumers;

/** Takes a result. */
public interface ResultConsumer {
    void accept(Object value) throws Exception;
}
