package app.ui.common.utils

import app.ui.common.isInvalid
import app.utils.AppConstants

/**
 * Small checks used when building request bodies and reading server flags.
 */
object CommonUtils {

    /** True for a string with at least one character. */
    fun isNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    /** True for a flag that is set: present and not zero. */
    fun isNotEmpty(flag: Int?): Boolean = flag != null && flag != AppConstants.YesNo.NO.value

    fun hasValue(text: String?): Boolean = isNotEmpty(text)

    fun isValidString(text: String?): Boolean = isNotEmpty(text)

    /** True for a flag equal to YES. */
    fun isEnabled(flag: Int?): Boolean = flag == AppConstants.YesNo.YES.value

    /** True for an id that is present and positive. */
    fun isValid(id: Int?): Boolean = id != null && !id.isInvalid()

    fun isValidId(id: Int?): Boolean = isValid(id)

    /** A missing value counts as false. */
    fun toBoolean(value: Boolean?): Boolean = value == true
}
