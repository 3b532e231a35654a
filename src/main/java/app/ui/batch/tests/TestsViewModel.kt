/*
 * A view model with no state or methods, created through injection.
 */
package app.ui.batch.tests

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class TestsViewModel @Inject constructor() : ViewModel()
