package app.ui.base

/**
 * The result of checking one runtime permission.
 */
data class PermissionResult(val permission: String, val isGranted: Boolean)
