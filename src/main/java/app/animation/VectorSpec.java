package app.animation;

/**
 * How animation values change over play time: from the initial values, the target values and the starting velocity,
 * combine gives the values at a play time, multiply the velocity at a play time, divide the duration (in
 * nanoseconds) and subtract the velocity at the end.
 */
public interface VectorSpec {
    boolean isEmpty();

    AnimationValues combine(long playTime, AnimationValues initial, AnimationValues target, AnimationValues velocity);

    AnimationValues multiply(long playTime, AnimationValues initial, AnimationValues target, AnimationValues velocity);

    long divide(AnimationValues initial, AnimationValues target, AnimationValues velocity);

    AnimationValues subtract(AnimationValues initial, AnimationValues target, AnimationValues velocity);
}
