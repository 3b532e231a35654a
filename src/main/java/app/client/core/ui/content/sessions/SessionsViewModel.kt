/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.ui.content.sessions

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class SessionsViewModel @Inject constructor() : ViewModel()
