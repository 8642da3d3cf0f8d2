package app.radio

/**
 * Defaults for loaded radio items. [DEFAULT] is the success hook a radio item single gets when no
 * other is set (MultiplexAdapter.a, through doOnSuccess): the item passes on as loaded, like RxJava's
 * empty consumer.
 */
object RadioItemDefaults {
    @JvmField
    val DEFAULT: (Any?) -> Unit = { }
}
