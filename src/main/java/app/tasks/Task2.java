package app.tasks;

/** A piece of background work (an upload, a vote, a layout step) run by its owner. */
public interface Task2 extends Runnable {
}
