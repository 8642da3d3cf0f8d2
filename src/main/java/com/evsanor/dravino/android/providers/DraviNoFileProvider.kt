package com.evsanor.dravino.android.providers

import i3.c_2

/**
 * Declares no members of its own; all behaviour is inherited from c_2.
 */
class DraviNoFileProvider : c_2()
