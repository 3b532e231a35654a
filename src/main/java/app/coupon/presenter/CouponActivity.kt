package app.coupon.presenter

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.ui.base.BaseActivity
import co.classplus.app.R
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import javax.inject.Inject

/**
 * Coupon lookup: the user types a code and asks for it; the coupon found, or that there is none, is shown.
 */
class CouponActivity : BaseActivity(), CouponView {

    @Inject
    lateinit var presenter: CouponPresenterImpl<CouponView>

    private lateinit var result: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon)
        screenComponent.inject(this)
        // Attach comes after inject, because presenter is lateinit until then.
        presenter.onAttach(this)

        result = findViewById(R.id.tv_coupon_result)
        val code = findViewById<EditText>(R.id.et_coupon_code)
        // The code is read at click time, so each tap sends what the field holds then.
        findViewById<Button>(R.id.btn_find_coupon).setOnClickListener { presenter.fetchCoupon(code.text.toString()) }
    }

    override fun showCoupon(couponBaseModel: CouponBaseModel) {
        val coupon = couponBaseModel.data?.coupon
        // The id is shown only when the response's coupon is a JSON object. A null or non-object
        // coupon counts as no coupon.
        result.text = if (coupon != null && coupon.isJsonObject) getString(R.string.coupon_found_x, coupon.asJsonObject.get("id").asString)
        else getString(R.string.no_coupon_by_that_code)
    }

    /**
     * Errors replace the result text, with the code formatted in.
     */
    override fun showError(couponCode: String?) {
        result.text = getString(R.string.coupon_x_not_looked_up, couponCode)
    }

    override fun onDestroy() {
        // Detach comes before super so that presenter callbacks stop first.
        presenter.onDetach()
        super.onDestroy()
    }
}
