package app.functions;

/** Takes a value (a callback class's consumer role). */
public interface Consumer2 {
    void accept(Object value) throws Exception;
}
