package order

/** Orders and opens the issues the order form picks, for its activity. */
typealias OrderListener = openbook.IssueOpener
