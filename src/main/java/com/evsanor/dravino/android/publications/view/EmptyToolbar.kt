/*
 * A plain view that adds nothing to its base class.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

class EmptyToolbar(context: Context, attrs: AttributeSet?) : View(context, attrs)
