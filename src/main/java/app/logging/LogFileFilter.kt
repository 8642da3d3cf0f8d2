package app.logging

import java.io.File
import java.io.FilenameFilter
import w40.p_2

class LogFileFilter : FilenameFilter {
    override fun accept(dir: File?, name: String): Boolean {
        // Keeps files starting with "log" but excludes the ".lck" lock files FileHandler creates.
        return p_2.H(name, "log", false) && !name.contains("lck", false)
    }
}
