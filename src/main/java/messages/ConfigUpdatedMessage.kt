package messages

/**
 * Posted on the event bus when the remote configuration has been applied.
 */
class ConfigUpdatedMessage
