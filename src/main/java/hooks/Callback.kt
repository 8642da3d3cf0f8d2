package hooks

/**
 * A hook the process keeps for its whole life (AppServices.callback).
 */
interface Callback
