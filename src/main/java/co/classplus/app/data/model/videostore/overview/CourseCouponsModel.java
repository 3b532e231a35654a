package co.classplus.app.data.model.videostore.overview;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Graph-api answer of a course's coupons: either data or errors. */
public class CourseCouponsModel {

    private ArrayList<ErrorModel> errors;
    private CourseCouponsData data;

    public ArrayList<ErrorModel> getErrors() {
        return errors;
    }

    public CourseCouponsData getData() {
        return data;
    }

    /** The mapped coupon page; the query's mapper writes the list under "coupons". */
    public static class CourseCouponsData {

        @SerializedName("coupons")
        private ArrayList<CouponModel> couponsList;

        public ArrayList<CouponModel> getCouponsList() {
            return couponsList;
        }
    }

    /** One coupon entry of the page; handed to the view as is. */
    public static class CouponModel {
    }
}
