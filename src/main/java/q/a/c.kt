package q.a

/**
 * The result of checking one runtime permission.
 */
data class c(val permission: String, val isGranted: Boolean)
