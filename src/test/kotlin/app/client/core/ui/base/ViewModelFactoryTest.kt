/*
 * Checks, under Robolectric, the view model factory that a started main activity exposes. It must
 * build each view model it lists, give back the activity's own main view model with the data
 * manager it holds, and reject any class it has no entry for.
 */
package app.client.core.ui.base

import androidx.lifecycle.ViewModelProvider
import app.client.core.ui.home.course.CourseViewModel
import app.ui.home.MainActivity
import app.ui.home.MainViewModel
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewModelFactoryTest {

    @Test
    fun createsEachListedViewModelByClass() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The provider is bound to the activity's view model store, so the assertSame below needs
        // the factory-built main view model to be the instance the activity already holds.
        val provider = ViewModelProvider(activity, activity.viewModelFactory)

        assertTrue(provider.get(CourseViewModel::class.java) is CourseViewModel)
        assertSame(activity.viewModel, provider.get(MainViewModel::class.java))
        assertSame(activity.dataManager, activity.viewModel.getDataManager())
    }

    @Test(expected = IllegalArgumentException::class)
    fun refusesAViewModelTheModuleDoesNotList() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Calls create directly, not through the provider, so the expected
        // IllegalArgumentException has to come from the factory itself.
        activity.viewModelFactory.create(UnlistedViewModel::class.java)
    }

    /**
     * An empty view model the factory has no entry for.
     */
    class UnlistedViewModel : androidx.lifecycle.ViewModel()
}
