package functions;

/** Maps one value to another (a callback class's function role). */
public interface Mapper {
    Object apply(Object value) throws Exception;
}
