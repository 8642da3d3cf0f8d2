package app.catalogitems

/**
 * A catalog row that only breaks the publication grid; it carries no category of its own.
 */
class GridBreak
