package handlers

import app.fontsettings.ListView2

/**
 * What the home feed's rows do when the reader acts on an article: each action goes to the flow's
 * own handler of article actions ([actions]), so the home feed opens, saves and shares articles as
 * every other flow does.
 */
class ArticleClickHandler(val actions: ListView2) : ListView2 by actions
