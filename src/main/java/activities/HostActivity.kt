package activities

/** An activity that only hosts a dialog: it finishes when the dialog closes. */
interface HostActivity {
    fun finish()
}
