package app.videostore.content.offline

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import app.ui.base.BaseActivity
import co.classplus.app.R

/**
 * Hosts [ContentFragment] with this screen's extras as its arguments: "PARAM_FOLDER_ID" (-1 for the top),
 * "PARAM_COURSE_ID" and "PARAM_IS_FREE_CONTENT"; a purchase also reads "PARAM_ORDER_ID" and "PARAM_AMOUNT".
 */
class ContentActivity : BaseActivity() {

    /**
     * Looked up on each use, so it finds the fragment restored after recreation; it fails when the
     * container holds none.
     */
    val fragment get() = supportFragmentManager.findFragmentById(R.id.content_container) as ContentFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content)
        screenComponent.inject(this)
        // Only on first creation: after recreation the fragment manager restores the fragment, and
        // adding another would stack a second one.
        if (savedInstanceState == null) {
            // commitNow puts the fragment in place before the search button can reach it.
            supportFragmentManager.beginTransaction()
                .add(R.id.content_container, ContentFragment().apply { arguments = intent.extras })
                .commitNow()
        }
        findViewById<Button>(R.id.btn_search).setOnClickListener {
            fragment.search(findViewById<EditText>(R.id.et_search).text.toString())
        }
    }

    /** What the payment gateway calls with its transaction id once the user has paid for the course. */
    fun onPaymentSuccess(transactionId: String) {
        // A missing order id is sent as empty text and a missing amount as 0.
        fragment.presenter.purchaseCourse(
            intent.getStringExtra("PARAM_ORDER_ID").orEmpty(),
            transactionId,
            intent.getLongExtra("PARAM_AMOUNT", 0),
            findViewById<CheckBox>(R.id.cb_state_default).isChecked,
            findViewById<EditText>(R.id.et_state).text.toString(),
            null
        )
    }
}
