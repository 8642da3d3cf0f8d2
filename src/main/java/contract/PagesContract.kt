package contract

/**
 * The view side of the page picker (PagesView): the presenter hands it the pages to show.
 */
interface PagesContract
