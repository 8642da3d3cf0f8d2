package com.evsanor.dravino.android.providers

import androidx.core.content.FileProvider

/**
 * Declares no members of its own; all behaviour is inherited from FileProvider.
 */
class DraviNoFileProvider : FileProvider()
