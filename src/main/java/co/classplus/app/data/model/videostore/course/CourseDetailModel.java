package co.classplus.app.data.model.videostore.course;

import java.util.ArrayList;

/** A store course's details; its batches are listed as CourseDetailBatchModel rows. */
public class CourseDetailModel {

    private String name;
    /**
     * A long here, while the list and overview prices are int, so moving a value between them
     * needs a range check.
     */
    private long price;
    /**
     * Null when the course has no batches list.
     */
    private ArrayList<CourseDetailBatchModel> batches;

    public String getName() {
        return name;
    }

    public long getPrice() {
        return price;
    }

    public ArrayList<CourseDetailBatchModel> getBatches() {
        return batches;
    }

    /** One batch of a course, with its tutor and resource counts. */
    public static class CourseDetailBatchModel {

        private String name;
        private String course;
        private String subject;
        /**
         * Tutor and resources are objects, so either may be null when the batch lacks it.
         */
        private Tutor tutor;
        private Resources resources;

        public String getName() {
            return name;
        }

        public String getCourse() {
            return course;
        }

        public String getSubject() {
            return subject;
        }

        public Tutor getTutor() {
            return tutor;
        }

        public Resources getResources() {
            return resources;
        }
    }

    /** The tutor of a batch. */
    public static class Tutor {

        private String name;

        public String getName() {
            return name;
        }
    }

    /** How many videos, files and tests a batch holds. */
    public static class Resources {

        /**
         * The counts are primitives, so a missing count reads as 0.
         */
        private int videos;
        private int files;
        private int tests;

        public int getVideos() {
            return videos;
        }

        public int getFiles() {
            return files;
        }

        public int getTests() {
            return tests;
        }
    }
}
