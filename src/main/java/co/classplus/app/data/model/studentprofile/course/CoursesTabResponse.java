package co.classplus.app.data.model.studentprofile.course;

/** Response or request body of an ApiService endpoint; nothing in the app reads its fields. */
public class CoursesTabResponse {
}
