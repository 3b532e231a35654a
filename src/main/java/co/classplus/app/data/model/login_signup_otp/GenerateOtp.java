package co.classplus.app.data.model.login_signup_otp;

/** Response or request body of an ApiService endpoint; nothing in the app reads its fields. */
public class GenerateOtp {
}
