package co.classplus.app.ui.tutor.couponManagement.couponModels;

import java.util.ArrayList;

/** Reply to a coupon look-up; errors is set when the look-up failed. */
public class CouponBaseModel {

    private ArrayList<CouponError> errors;

    public ArrayList<CouponError> getErrors() {
        return errors;
    }

    public static class CouponError {

        private String message;

        public String getMessage() {
            return message;
        }
    }
}
