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

        /**
         * Gson reads this list from the "coupons" key, so the field can be renamed freely, but
         * changing the annotation loses the list.
         */
        @SerializedName("coupons")
        private ArrayList<CouponModel> couponsList;
        private Label label;
        /**
         * Boxed, so null when the page leaves the total out.
         */
        private Integer totalCount;

        public ArrayList<CouponModel> getCouponsList() {
            return couponsList;
        }

        public Label getLabel() {
            return label;
        }

        public Integer getTotalCount() {
            return totalCount;
        }
    }

    /** The price of the course set after the claimed redeem's discount, with that redeem's id. */
    public static class Label {

        private String text;
        private int price;
        private int discount;
        /**
         * The three amounts arrive as given. Nothing here checks that finalPrice equals price
         * minus discount (for example 500 and 100 giving 400).
         */
        private int finalPrice;
        private String redeemId;

        public String getText() {
            return text;
        }

        public int getPrice() {
            return price;
        }

        public int getDiscount() {
            return discount;
        }

        public int getFinalPrice() {
            return finalPrice;
        }

        public String getRedeemId() {
            return redeemId;
        }
    }

    /** One coupon entry of the page: the coupon and its discount on the course set. */
    public static class CouponModel {

        private Coupon coupon;
        /**
         * Primitive, so a missing discount reads as 0.
         */
        private int discount;

        public Coupon getCoupon() {
            return coupon;
        }

        public int getDiscount() {
            return discount;
        }
    }

    /** A coupon; redeemId is set on the one the user has claimed, totalRedeem on a tutor's page. */
    public static class Coupon {

        private String code;
        private String name;
        private String redeemId;
        /**
         * Boxed, so null on pages that carry no redeem count.
         */
        private Integer totalRedeem;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getRedeemId() {
            return redeemId;
        }

        public Integer getTotalRedeem() {
            return totalRedeem;
        }
    }
}
