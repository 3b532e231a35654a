/*
 * Declares a BaseLogEvent subtype that adds no properties or behaviour.
 */
package app.client.core.ui.common.logging

class EmptyLogEvent : BaseLogEvent()
