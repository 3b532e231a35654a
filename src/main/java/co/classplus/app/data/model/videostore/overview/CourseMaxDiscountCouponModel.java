package co.classplus.app.data.model.videostore.overview;

/** Graph-api answer of the optimum coupon for a course; handed to the view as is. */
public class CourseMaxDiscountCouponModel {

    private OptimumData data;

    public OptimumData getData() {
        return data;
    }

    /** The mapped answer: the student's optimum coupon, null when there is none to ask about. */
    public static class OptimumData {

        private OptimumCoupon optimumCoupon;

        public OptimumCoupon getOptimumCoupon() {
            return optimumCoupon;
        }
    }

    /** The coupon giving the largest discount on the courses, and that discount. */
    public static class OptimumCoupon {

        /**
         * Reuses the coupon type of the coupons page, so a change there also changes this answer's
         * shape.
         */
        private CourseCouponsModel.Coupon coupon;
        /**
         * Primitive, so a missing discount reads as 0.
         */
        private int maxDiscount;
        /**
         * The flag and the coupon arrive separately; nothing here ties hasCoupon to whether coupon
         * is null.
         */
        private boolean hasCoupon;

        public CourseCouponsModel.Coupon getCoupon() {
            return coupon;
        }

        public int getMaxDiscount() {
            return maxDiscount;
        }

        public boolean isHasCoupon() {
            return hasCoupon;
        }
    }
}
