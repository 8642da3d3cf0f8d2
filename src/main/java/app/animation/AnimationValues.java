package app.animation;

/**
 * The values an animation moves (one number per dimension of what is animated).
 */
public interface AnimationValues {
}
