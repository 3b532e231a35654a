package app.utils

import app.ui.common.utils.CommonUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Date and time text conversions. Class timings are kept as 24-hour "HH:mm" text.
 */
object DateUtils {

    /** The app's pattern for showing a full date. */
    const val dateFormat = "dd MMM yyyy"

    /**
     * Class timings are kept in this 24-hour form; DISPLAY_TIME_FORMAT is only for showing them.
     */
    private const val TIME_FORMAT = "HH:mm"
    private const val DISPLAY_TIME_FORMAT = "hh:mm a"

    /** Rewrites [date] from [fromFormat] to [toFormat]; text that does not parse comes back unchanged. */
    fun convert(date: String?, fromFormat: String, toFormat: String): String {
        // Null or empty input gives "", not the input back.
        if (date.isNullOrEmpty()) return ""
        return try {
            // A new SimpleDateFormat is built for each call because instances are not thread-safe.
            val parsed = SimpleDateFormat(fromFormat, Locale.getDefault()).parse(date) ?: return date
            SimpleDateFormat(toFormat, Locale.getDefault()).format(parsed)
        } catch (e: ParseException) {
            date
        }
    }

    /** Shows an "HH:mm" time as "hh:mm a". */
    fun formatTime(time: String?): String = convert(time, TIME_FORMAT, DISPLAY_TIME_FORMAT)

    /** Adds [hours] to an "HH:mm" time, wrapping past midnight; text that does not parse comes back unchanged. */
    fun incrementTime(time: String?, hours: Int): String {
        if (time.isNullOrEmpty()) return ""
        val format = SimpleDateFormat(TIME_FORMAT, Locale.getDefault())
        return try {
            // The parsed time lands on the epoch day; any day change is dropped by the output, so
            // "23:30" plus 2 gives "01:30".
            val parsed = format.parse(time) ?: return time
            val calendar = Calendar.getInstance()
            calendar.time = parsed
            calendar.add(Calendar.HOUR_OF_DAY, hours)
            format.format(calendar.time)
        } catch (e: ParseException) {
            time
        }
    }

    fun isTextNotEmpty(text: String?): Boolean = CommonUtils.isNotEmpty(text)
}
