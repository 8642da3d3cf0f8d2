package requests;

/**
 * A request an ad bidder answers.
 */
public interface Request {
}
