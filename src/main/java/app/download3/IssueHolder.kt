/*
 * Wraps a single Issue in the read-only item property.
 */
package app.download3

import app.download.Issue

internal class IssueHolder(val item: Issue)
