package co.classplus.app.data.model.videostore.course;

import java.util.ArrayList;

/** A list of store courses. */
public class CourseListModel {

    private ArrayList<CourseModel> courseList;

    public ArrayList<CourseModel> getCourseList() {
        return courseList;
    }

    /** One course of the list; handed to the view as is. */
    public static class CourseModel {

        private String name;
        /**
         * An int, unlike the long price of CourseDetailModel; a missing price reads as 0.
         */
        private int price;

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }
    }
}
