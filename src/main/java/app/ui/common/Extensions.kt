package app.ui.common

/**
 * An id that no server record can have: zero, negative or AppConstants.YesNo.INVALID.
 */
fun Int.isInvalid(): Boolean = this <= 0
