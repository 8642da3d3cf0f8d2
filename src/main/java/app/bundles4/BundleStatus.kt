/*
 * Holds the status of one user bundle: the trial flag, the end and issue dates as Long, the IDs,
 * the balances as nullable strings and the superior bundle IDs. Equality, hashing and the text
 * form are written by hand over all of these plus productName.
 */
package app.bundles4

class BundleStatus(
    /**フリートライアル用バンドルの場合はtrue.*/
    val isFreeTrialBundle: Boolean,

    val endDate: Long,

    /**バンドルID*/
    val bundleId: String,

    /**プロダクトID*/
    val productId: String?,

    /**ユーザーバンドルID*/
    val userBundleId: String?,

    val issueStartDate: Long,

    val issueEndDate: Long,

    val initialBalance: String?,

    val currentBalance: String?,

    /**上位バンドルのIDリスト.*/
    val superiorBundles: List<String>) {

    /**
     * Always null here, because it is set to null and is a val, yet it takes part in equals,
     * hashCode and toString.
     */
    val productName: String? = null

    /**
     * Two instances are equal only when every property matches, with superiorBundles compared
     * element by element through List equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BundleStatus) return false

        if (productName != other.productName) return false
        if (isFreeTrialBundle != other.isFreeTrialBundle) return false
        if (endDate != other.endDate) return false
        if (bundleId != other.bundleId) return false
        if (productId != other.productId) return false
        if (userBundleId != other.userBundleId) return false
        if (issueStartDate != other.issueStartDate) return false
        if (issueEndDate != other.issueEndDate) return false
        if (initialBalance != other.initialBalance) return false
        if (currentBalance != other.currentBalance) return false
        if (superiorBundles != other.superiorBundles) return false

        return true
    }

    /**
     * Folds in the same properties that equals compares, multiplying by 31 before adding each next
     * hash and treating null as 0, so equal instances give equal hashes.
     */
    override fun hashCode(): Int {
        var result = productName?.hashCode() ?: 0
        result = 31 * result + isFreeTrialBundle.hashCode()
        result = 31 * result + endDate.hashCode()
        result = 31 * result + bundleId.hashCode()
        result = 31 * result + (productId?.hashCode() ?: 0)
        result = 31 * result + (userBundleId?.hashCode() ?: 0)
        result = 31 * result + issueStartDate.hashCode()
        result = 31 * result + issueEndDate.hashCode()
        result = 31 * result + (initialBalance?.hashCode() ?: 0)
        result = 31 * result + (currentBalance?.hashCode() ?: 0)
        result = 31 * result + superiorBundles.hashCode()
        return result
    }

    override fun toString(): String {
        return "BundleStatus(productName=$productName, isFreeTrialBundle=$isFreeTrialBundle, endDate=$endDate, bundleId=$bundleId, productId=$productId, userBundleId=$userBundleId, issueStarDate=$issueStartDate, issueEndDate=$issueEndDate, initialBalance=$initialBalance, currentBalance=$currentBalance, superiorBundles=$superiorBundles)"
    }

}
