package app.client.core.ui.common.logging

/**
 * Common type of the events handed to the app's log.
 */
abstract class BaseLogEvent
