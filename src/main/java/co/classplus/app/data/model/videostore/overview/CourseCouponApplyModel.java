package co.classplus.app.data.model.videostore.overview;

import java.util.ArrayList;

/** Graph-api answer of a coupon redeem or reverse: the redemption, or errors. */
public class CourseCouponApplyModel {

    /**
     * Check errors before data; either may be null.
     */
    private ArrayList<ErrorModel> errors;
    private CouponApplyData data;

    public ArrayList<ErrorModel> getErrors() {
        return errors;
    }

    public CouponApplyData getData() {
        return data;
    }

    /** The redemption the mutation returns. */
    public static class CouponApplyData {

        private String id;
        /**
         * Boxed, so null when the redemption returns no amount.
         */
        private Integer amount;

        public String getId() {
            return id;
        }

        public Integer getAmount() {
            return amount;
        }
    }
}
