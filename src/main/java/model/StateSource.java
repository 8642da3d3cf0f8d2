package model;

/**
 * Something whose current state can be read.
 */
public interface StateSource {
    Object currentState();
}
