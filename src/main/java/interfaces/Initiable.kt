package interfaces

/**
 * A pager page that loads its data only when it is first shown: the host calls initialize() while
 * isInitialized is false.
 */
interface Initiable {
    val isInitialized: Boolean

    fun initialize()
}
