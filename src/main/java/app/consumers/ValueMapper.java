package app.consumers;

/** Maps one number to another. */
public interface ValueMapper {
    double mapValue(double value);
}
