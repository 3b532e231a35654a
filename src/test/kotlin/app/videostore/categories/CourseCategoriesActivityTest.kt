/*
 * Tests CourseCategoriesActivity, which shows a course's categories as RecyclerView rows, each
 * with a nested sub-category list, along with tax options, an installment field and a save button.
 * open builds the activity for a course id and read-only flag; for course 301 it waits until the
 * two seeded rows are bound. row scrolls to a position and waits for its view holder, so lookups
 * still work after rows are added. newDialog runs an action and returns the first non-progress
 * dialog that differs from the one shown before it. Saved categories are compared with the
 * backend's courses JSON through stored.
 */
package app.videostore.categories

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.TUTOR_TOKEN
import app.awaitUntil
import app.dataManager
import app.signIn
import co.classplus.app.R
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class CourseCategoriesActivityTest {
    private val backend = Backend()
    /**
     * Each open replaces this, and the rows getter reads the current activity every time.
     */
    private lateinit var activity: CourseCategoriesActivity
    private val rows get() = activity.findViewById<RecyclerView>(R.id.rv_categories)
    /**
     * The getter rereads the first stored course on each access; the save-retry test changes its
     * id in place and then restores it.
     */
    private val course get() = backend.store.getAsJsonArray("courses")[0].asJsonObject

    @Before
    fun setUp() = signIn(backend.start(), TUTOR_TOKEN)

    @After
    fun tearDown() = backend.stop()

    private fun open(courseId: Int = 301, readOnly: Boolean = false) {
        val intent = Intent(RuntimeEnvironment.getApplication(), CourseCategoriesActivity::class.java)
            .putExtra(CourseCategoriesActivity.EXTRA_COURSE_ID, courseId).putExtra(CourseCategoriesActivity.EXTRA_READ_ONLY, readOnly)
        activity = Robolectric.buildActivity(CourseCategoriesActivity::class.java, intent).setup().get()
        // Only course 301 has a known row count here; tests on other ids wait for their own rows.
        if (courseId == 301) awaitUntil { rows.adapter!!.itemCount == 2 }
    }

    private fun row(position: Int): View {
        // A view holder exists only for laid-out positions, so the list is scrolled there first.
        rows.scrollToPosition(position)
        awaitUntil { rows.findViewHolderForAdapterPosition(position) != null }
        return rows.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun name(position: Int) = row(position).findViewById<View>(R.id.tv_category).findViewById<TextView>(R.id.tv_name).text.toString()

    private fun subCategories(position: Int) = row(position).findViewById<RecyclerView>(R.id.rv_sub_category)
        .let { list -> (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() } }

    private fun newDialog(action: () -> Unit): AlertDialog {
        // The earlier dialog is remembered so a prompt left from a previous step is not taken as
        // the new one.
        val before = ShadowAlertDialog.getLatestAlertDialog()
        action()
        awaitUntil { ShadowAlertDialog.getLatestAlertDialog().let { it !== before && it !is ProgressDialog } }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /** Taps the row and picks [category] from the category list, once that list has arrived. */
    private fun pickCategory(position: Int, category: String) {
        lateinit var dialog: AlertDialog
        // The category list arrives asynchronously. If the dialog opens empty, it is dismissed and
        // the tap repeated, which gives newDialog a fresh dialog on each round.
        awaitUntil {
            dialog = newDialog { row(position).findViewById<View>(R.id.ll_categories).performClick() }
            if (dialog.listView.adapter.count == 0) dialog.dismiss()
            dialog.listView.adapter.count > 0
        }
        // first throws if the wanted category is not in the list, which fails the test at this
        // point.
        val index = (0 until dialog.listView.adapter.count).first { dialog.listView.adapter.getItem(it) == category }
        dialog.listView.performItemClick(null, index, 0)
    }

    private fun save(installmentId: String) {
        activity.findViewById<EditText>(R.id.et_installment_id).setText(installmentId)
        activity.findViewById<View>(R.id.btn_save).performClick()
    }

    /**
     * Maps each stored category to a pair of its name and its sub-category names, in stored order.
     */
    private fun stored(course: JsonObject = this.course) = course.getAsJsonArray("categories").map { it.asJsonObject }
        .map { c -> c.get("name").asString to c.getAsJsonArray("subCat").map { it.asJsonObject.get("name").asString } }

    @Test
    fun theCoursesCategoriesShowAsRowsWithTheirSubCategories() {
        open()
        assertEquals("Physics Foundation", activity.findViewById<TextView>(R.id.tv_course_name).text.toString())
        assertEquals("Category 1", row(0).findViewById<TextView>(R.id.tv_title_category).text.toString())
        assertEquals(listOf("Science", "Commerce"), listOf(name(0), name(1)))
        assertEquals(listOf("Physics"), subCategories(0))
        assertEquals(listOf("Accounts"), subCategories(1))
        awaitUntil { activity.findViewById<TextView>(R.id.tv_tax_options).text.isNotEmpty() }
        // The two tax options are shown on separate lines.
        assertEquals("Price includes GST\nGST added to the price", activity.findViewById<TextView>(R.id.tv_tax_options).text.toString())
    }

    @Test
    fun pickingACategoryAlreadyAddedReportsIt() {
        open()
        // Commerce already sits in row 1, so picking it for row 0 is refused with a toast and row
        // 0 stays Science.
        pickCategory(0, "Commerce")
        assertEquals("Commerce is already added", ShadowToast.getTextOfLatestToast())
        assertEquals("Science", name(0))
    }

    @Test
    fun aNewCategoryRowWithItsSubCategoriesIsSaved() {
        open()
        // The add button on the last row appends a third, empty row.
        row(1).findViewById<View>(R.id.btn_add_categories).performClick()
        awaitUntil { rows.adapter!!.itemCount == 3 }
        pickCategory(2, "Languages")
        awaitUntil { name(2) == "Languages" }

        val dialog = newDialog { row(2).findViewById<View>(R.id.iv_add_sub_categories).performClick() }
        // Ticks the first sub-category option and confirms with the positive button; that option
        // is English.
        dialog.listView.performItemClick(null, 0, 0)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitUntil { subCategories(2) == listOf("English") }

        // An empty installment id saves the categories only, so the active installment stays at
        // its seeded 31.
        save("")
        awaitUntil { ShadowToast.getTextOfLatestToast() == "Course updated" }
        assertEquals(listOf("Science" to listOf("Physics"), "Commerce" to listOf("Accounts"), "Languages" to listOf("English")), stored())
        assertEquals(31, course.get("activeInstallmentId").asInt)
    }

    @Test
    fun aCourseWithoutCategoriesGetsARowToPickOneIn() {
        // Course 302 has no categories, so it shows one empty row to pick into, and it saves with
        // an empty sub-category list.
        open(302)
        awaitUntil { rows.adapter!!.itemCount == 1 }
        pickCategory(0, "Science")
        awaitUntil { name(0) == "Science" }
        save("")
        awaitUntil { ShadowToast.getTextOfLatestToast() == "Course updated" }
        assertEquals(listOf("Science" to emptyList<String>()), stored(backend.course("302")!!))
    }

    @Test
    fun savingWithAnInstallmentIdAlsoMakesItActive() {
        open()
        // A non-empty installment id also activates it, and the toast changes to "Installment
        // activated".
        save("32")
        awaitUntil { ShadowToast.getTextOfLatestToast() == "Installment activated" }
        assertEquals(32, course.get("activeInstallmentId").asInt)
    }

    @Test
    fun readOnlyBlocksRemoval() {
        open(readOnly = true)
        // In read-only mode both remove controls only toast, and the row count and sub-categories
        // stay as they were.
        row(0).findViewById<RecyclerView>(R.id.rv_sub_category).getChildAt(0).findViewById<View>(R.id.iv_remove).performClick()
        assertEquals("You can't change sub categories", ShadowToast.getTextOfLatestToast())
        row(1).findViewById<View>(R.id.tv_remove).performClick()
        assertEquals("You can't change categories", ShadowToast.getTextOfLatestToast())
        assertEquals(2, rows.adapter!!.itemCount)
        assertEquals(listOf("Physics"), subCategories(0))
    }

    @Test
    fun aRefusedCourseShowsTheServersMessageAndAFailedSaveIsRetried() {
        // Course 303 is refused, and its server message appears as a toast.
        open(303)
        awaitUntil { ShadowToast.getTextOfLatestToast() == "This course is no longer on sale" }

        open()
        // Changing the stored id to 999 makes the save fail with "No such course"; restoring 301
        // before the retry lets it activate 32.
        course.addProperty("id", 999)
        val dialog = newDialog { save("32") }
        assertEquals("No such course", shadowOf(dialog).message.toString())
        course.addProperty("id", 301)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitUntil { ShadowToast.getTextOfLatestToast() == "Installment activated" }
        assertEquals(32, course.get("activeInstallmentId").asInt)
    }

    @Test
    fun failedLoadsOfTheTaxOptionsAndSubCategoriesAreRetried() {
        // The bad token is set before open, so two loads fail and each raises its own retry
        // dialog.
        dataManager().setAccessToken("not-a-seeded-token")
        open(302)
        // The lambda re-evaluates on every poll, so the count reflects dialogs shown or dismissed
        // since the last check.
        val retries = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter { it !is ProgressDialog && it.isShowing } }
        awaitUntil { retries().size == 2 }
        dataManager().setAccessToken(TUTOR_TOKEN)
        retries().forEach { it.getButton(AlertDialog.BUTTON_POSITIVE).performClick() }
        awaitUntil { listOf(R.id.tv_tax_options, R.id.tv_course_name).all { activity.findViewById<TextView>(it).text.isNotEmpty() } }
        assertEquals("Chemistry Crash Course", activity.findViewById<TextView>(R.id.tv_course_name).text.toString())

        open()
        dataManager().setAccessToken("not-a-seeded-token")
        // Tapping the add button fetches sub-categories; with the bad token this raises the
        // session dialog, and after the token is restored the retry opens the list with Physics
        // first.
        val dialog = newDialog { row(0).findViewById<View>(R.id.iv_add_sub_categories).performClick() }
        assertEquals("Your session has expired, please sign in again", shadowOf(dialog).message.toString())
        dataManager().setAccessToken(TUTOR_TOKEN)
        val subCategories = newDialog { dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick() }
        assertEquals("Physics", subCategories.listView.adapter.getItem(0))
    }
}
