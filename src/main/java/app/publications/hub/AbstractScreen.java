package app.publications.hub;

import app.core.Event;

/**
 * An Event subtype; the nested implementation adds nothing of its own.
 */
public abstract class AbstractScreen extends Event {

  public static final class AbstractScreenImpl extends AbstractScreen {}

  /** Asks the screen's router to go back one route (r_2 kind 2). */
  public static final class Pop extends AbstractScreen {}
}
