package mapping;

/** Maps one number to another. */
public interface DoubleMapper {
    double map(double value);
}
