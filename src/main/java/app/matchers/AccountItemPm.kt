/*
 * Account-list row model compared in two steps by a diffing consumer: isSameItem matches rows by
 * service id, then isSameContent compares every field. Both read values through private selector
 * objects. List values are compared with equalLists and all other values with ==. Any other that
 * is not an AccountItemPm gives false.
 */
package app.matchers

import com.evsanor.dravino.android.core.Service

data class AccountItemPm(
    val enabled: Boolean,
    val selected: Boolean,
    val service: Service?,
    val title: String?,
    val secondary: String?,
    val isAvatarAvailable: Boolean,
    val avatarUrl: String?
) : DiffableItem {

    /**
     * Two rows with no service both have a null id, and null == null, so they count as the same
     * item.
     */
    override fun isSameItem(other: Any?): Boolean {
        // The let only names the selector; the trailing ?: false handles an other of a different
        // type.
        return ServiceIdSelector.let { selector ->
            (other as? AccountItemPm)?.let { otherSelector ->
                val thisId = selector(this)
                val otherId = selector(otherSelector)
                if (thisId is List<*>) {
                    otherId is List<*> && thisId.equalLists(otherId)
                } else {
                    thisId == otherId
                }
            }
        } ?: false
    }

    /**
     * Content compares enabled, selected, service, title, secondary and the avatar fields, so a
     * change in avatarUrl alone counts as a content change.
     */
    override fun isSameContent(other: Any?): Boolean {
        // all() stops at the first selector whose values differ, so later fields are not read once
        // a mismatch is found.
        val selectors = arrayOf(EnabledSelector,SelectedSelector,ServiceSelector,TitleSelector,SecondarySelector,AvatarAvailableSelector,AvatarUrlSelector)
        return (other as? AccountItemPm)?.let { otherSelector ->
            selectors.all { selector ->
                val thisValue = selector(this)
                val otherValue = selector(otherSelector)
                // The List branch compares contents rather than references. Only a field whose
                // value is a List takes it.
                if (thisValue is List<*>) {
                    otherValue is List<*> && thisValue.equalLists(otherValue)
                } else {
                    thisValue == otherValue
                }
            }
        } ?: false
    }

    /**
     * Boolean fields are boxed as Any, so the comparison uses equals on the boxed values.
     */
    private object EnabledSelector : Function1<AccountItemPm, Any?> {
        override operator fun invoke(item: AccountItemPm): Any = item.enabled
    }

    private object SelectedSelector : Function1<AccountItemPm, Any> {
        override operator fun invoke(item: AccountItemPm): Any = item.selected
    }

    private object ServiceSelector : Function1<AccountItemPm, Any?> {
        override operator fun invoke(item: AccountItemPm): Any? = item.service
    }

    private object TitleSelector : Function1<AccountItemPm, Any?> {
        override operator fun invoke(item: AccountItemPm): Any? = item.title
    }

    private object SecondarySelector : Function1<AccountItemPm, Any?> {
        override operator fun invoke(item: AccountItemPm): Any? = item.secondary
    }

    private object AvatarAvailableSelector : Function1<AccountItemPm, Any?> {
        override operator fun invoke(item: AccountItemPm): Any = item.isAvatarAvailable
    }

    private object AvatarUrlSelector : Function1<AccountItemPm, Any?> {
        override operator fun invoke(item: AccountItemPm): Any? = item.avatarUrl
    }

    /**
     * Only isSameItem uses this selector; it yields the service's id, or null when there is no
     * service.
     */
    private object ServiceIdSelector : Function1<AccountItemPm, Any?> {
        override operator fun invoke(item: AccountItemPm): Any? = item.service?.id
    }
}
