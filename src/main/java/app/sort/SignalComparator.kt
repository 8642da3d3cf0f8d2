package app.sort

import android.net.wifi.ScanResult

/**
 * Orders Wi-Fi scan results; kind 2 puts the strongest signal first.
 */
class SignalComparator(val kind: Int) : Comparator<ScanResult> {
    override fun compare(first: ScanResult, second: ScanResult): Int = second.level.compareTo(first.level)
}
