package co.classplus.app.ui.tutor.couponManagement.couponModels;

/** Response or request body of an ApiService endpoint; nothing in the app reads its fields. */
public class CouponStudentBaseModel {
}
