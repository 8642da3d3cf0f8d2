package app.webviewer

import androidx.lifecycle.ViewModel

/**
 * The view model of the article details screen; the screen keeps its state in the flow's own view
 * model, so this one holds nothing.
 */
class ArticleDetailsViewModel : ViewModel()
