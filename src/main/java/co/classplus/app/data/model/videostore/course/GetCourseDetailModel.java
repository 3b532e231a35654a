/*
 * Wraps a course detail reply in two layers, courseData and then courseDetailModel; either getter
 * returns null when its level is absent.
 */
package co.classplus.app.data.model.videostore.course;

/** Course detail response. */
public class GetCourseDetailModel {

    private CourseData courseData;

    public CourseData getCourseData() {
        return courseData;
    }

    /** Wraps the course detail. */
    public static class CourseData {

        private CourseDetailModel courseDetailModel;

        public CourseDetailModel getCourseDetailModel() {
            return courseDetailModel;
        }
    }
}
