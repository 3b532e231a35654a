/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.ui.home.tabs.admin.forms

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class FormDetailsViewModel @Inject constructor() : ViewModel()
