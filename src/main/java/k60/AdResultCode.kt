package k60

import org.prebid.mobile.ResultCode

/**
 * The outcome of a header-bidding (Prebid) ad request as the ad callbacks report it: one entry
 * for each Prebid result code.
 */
class AdResultCode private constructor(val prebidResultCode: ResultCode) {
    override fun toString(): String = "AdResultCode($prebidResultCode)"

    companion object {
        val entries: List<AdResultCode> = ResultCode.values().map { AdResultCode(it) }
    }
}
