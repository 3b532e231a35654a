package co.classplus.app.data.model.notices.history;

/** Response or request body of an ApiService endpoint; nothing in the app reads its fields. */
public class GetAnnouncementResponseModel {
}
