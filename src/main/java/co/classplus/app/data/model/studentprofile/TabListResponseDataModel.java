package co.classplus.app.data.model.studentprofile;

/** Response body of the profile tab list endpoints, typed by the tab's item model; nothing in the app reads its fields. */
public class TabListResponseDataModel<T> {
}
