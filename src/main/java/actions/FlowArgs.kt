package actions

import app.download.Issue

/**
 * What the reader's flow is opened with: the issue whose articles it shows.
 */
class FlowArgs {
    var item: Issue? = null
}
