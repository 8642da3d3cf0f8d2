package app.mapper

/**
 * The mapper the issue fetcher is built with; the "get-issues" reply is mapped by the fetcher
 * itself.
 */
class IssuesMapper
