package co.classplus.app.data.model.hms.v3;

/** Response or request body of an ApiService endpoint; nothing in the app reads its fields. */
public class JoinHmsSessionResponseV3 {
}
