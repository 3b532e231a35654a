/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.ui.content.resources.attachments

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class AttachmentsViewModel @Inject constructor() : ViewModel()
