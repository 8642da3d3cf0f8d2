/*
 * Accepts FileLogTree's log0 to log2 files, matched case-sensitively, and rejects FileHandler lock
 * files such as log0.lck.
 */
package app.logging

import java.io.File
import java.io.FilenameFilter

class LogFileFilter : FilenameFilter {
    override fun accept(dir: File?, name: String): Boolean {
        return name.startsWith("log", false) && !name.contains("lck", false)
    }
}
