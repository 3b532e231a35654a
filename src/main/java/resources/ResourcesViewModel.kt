/*
 * An empty ViewModel with an injectable no-argument constructor; it holds no state.
 */
package resources

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class ResourcesViewModel @Inject constructor() : ViewModel()
