package app

/**
 * The module of the catalogue's category groups, which the search screens' view models use.
 */
class CategoryGroup
