/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.ui.home.course.users.widgets

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class UserWidgetsViewModel @Inject constructor() : ViewModel()
