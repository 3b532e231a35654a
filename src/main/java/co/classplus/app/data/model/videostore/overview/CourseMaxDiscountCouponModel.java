package co.classplus.app.data.model.videostore.overview;

/** Graph-api answer of the optimum coupon for a course; handed to the view as is. */
public class CourseMaxDiscountCouponModel {
}
