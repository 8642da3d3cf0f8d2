package events

import app.download.Issue

/**
 * Posted on the event bus when the licence download of a library book ([issue]) starts
 * (books.LicenseDownloadJob), so the library shows the book as loading.
 */
class ServiceTextListener(val issue: Issue)
