package co.classplus.app.ui.tutor.couponManagement.couponModels;

import com.google.gson.JsonElement;

import java.util.ArrayList;

/** Reply to a coupon look-up; errors is set when the look-up failed. */
public class CouponBaseModel {

    /**
     * Null on success; when set, the coupon screen toasts its first message and leaves the result
     * empty.
     */
    private ArrayList<CouponError> errors;
    private CouponData data;

    public ArrayList<CouponError> getErrors() {
        return errors;
    }

    public CouponData getData() {
        return data;
    }

    /** coupon is the coupon found ({id}), or an empty list when the user has none by that code. */
    public static class CouponData {

        /**
         * A JsonElement because the reply holds either an object or an empty list; check which
         * before reading it.
         */
        private JsonElement coupon;

        public JsonElement getCoupon() {
            return coupon;
        }
    }

    public static class CouponError {

        private String message;

        public String getMessage() {
            return message;
        }
    }
}
