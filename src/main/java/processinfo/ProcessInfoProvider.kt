/*
 * Builds crash-report process records for the app's own processes. getAppProcesses asks
 * ActivityManager for the running processes, keeps those with the app's uid and converts each one
 * to a ProcessDetailsImpl. getCurrentProcess picks the record whose pid matches this process; if
 * none matches, it builds one through buildProcessInfo, using a name from whichever platform API
 * the running SDK offers.
 */
package processinfo

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import crashreport.CrashReport
import crashreport.ProcessDetailsImpl

object ProcessInfoProvider {
    fun buildProcessInfo(processName: String, pid: Int, importance: Int = 0): ProcessDetailsImpl =
        ProcessDetailsImpl.Builder().apply {
            this.processName = processName
            this.pid = pid
            this.importance = importance
            defaultProcess = false
            // mark pid, importance and defaultProcess as set
            setFlags = (setFlags.toInt() or 7).toByte()
        }.build()

    fun getAppProcesses(context: Context): List<ProcessDetailsImpl> {
        val packageUid = context.applicationInfo.uid
        val packageName = context.applicationInfo.processName

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // A missing ActivityManager or a null process list gives an empty list, so
        // getCurrentProcess then falls back to buildProcessInfo.
        val runningApps = activityManager?.runningAppProcesses.orEmpty()

        val currentProcesses = runningApps.filterNotNull().filter { it.uid == packageUid }

        return currentProcesses.map { activityInfo ->
            ProcessDetailsImpl.Builder().apply {
                processName = activityInfo.processName ?: throw NullPointerException("Null processName")
                pid = activityInfo.pid
                importance = activityInfo.importance
                // Compares against applicationInfo.processName, the app's main process name, so
                // only that process is marked default and its sub-processes are not.
                defaultProcess = processName == packageName
                // mark pid, importance and defaultProcess as set
                setFlags = (setFlags.toInt() or 7).toByte()
            }.build()
        }
    }

    fun getCurrentProcess(context: Context): CrashReport.Session.Event.App.ProcessDetails {
        val pid = Process.myPid()
        val appProcesses = ProcessInfoProvider.getAppProcesses(context)

        return appProcesses.find { it.pid() == pid } ?: run {
            // SDK levels above TIRAMISU (34 and up) use myProcessName, P through TIRAMISU (28 to
            // 33) use Application.getProcessName, and older levels get an empty name.
            val processName = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                Process.myProcessName()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Application.getProcessName() ?: ""
            } else {
                ""
            }

            buildProcessInfo(processName, pid)
        }
    }
}
