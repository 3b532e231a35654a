package app.utils

/**
 * Reads a duration text of "HH:mm:ss", "mm:ss" or "ss" as milliseconds.
 *
 * @throws IllegalArgumentException when the text is missing or not such a duration
 */
fun String?.toMillis(): Long {
    val parts = this?.trim()?.split(":") ?: throw IllegalArgumentException("No duration")
    require(parts.size <= 3 && parts.all { it.isNotEmpty() }) { "Not a duration: $this" }
    var seconds = 0L
    for (part in parts) {
        val value = part.toLong()
        require(value >= 0) { "Not a duration: $this" }
        // Each part shifts the total by 60: "1:02:03" is 3723 s, returned as 3723000 ms.
        seconds = seconds * 60 + value
    }
    return seconds * 1000
}
