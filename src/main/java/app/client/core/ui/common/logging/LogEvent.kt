/*
 * A BaseLogEvent subtype carrying three read-only strings fixed at construction.
 */
package app.client.core.ui.common.logging

class LogEvent(
    val logType: String,
    val tag: String,
    val log: String
) :BaseLogEvent()
