package co.classplus.app.data.model.signups;

/** Response or request body of an ApiService endpoint; nothing in the app reads its fields. */
public class SignUpsModel {
}
