package co.classplus.app.data.model.antmedia.models.getExistingSession;

/** Response or request body of an ApiService endpoint; nothing in the app reads its fields. */
public class GetExistingSessionResponseModel {
}
