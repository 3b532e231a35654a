/*
 * Holds no state or logic; its @Inject constructor lets Dagger build it.
 */
package app.client.core.ui.home.course.schedule.hours.calendar

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class CalendarViewModel @Inject constructor() : ViewModel()
