package app

/**
 * The module of the publisher's content services (collections, history, featured content).
 */
class DalraVanModule
