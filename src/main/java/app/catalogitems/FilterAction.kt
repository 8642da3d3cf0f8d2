package app.catalogitems

/**
 * What a tap on an entry of the catalog's filter strip reports to its listener.
 */
interface FilterAction
