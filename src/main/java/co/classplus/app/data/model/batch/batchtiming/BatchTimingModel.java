package co.classplus.app.data.model.batch.batchtiming;

import java.util.ArrayList;

import co.classplus.app.data.model.batch.overview.Timing;

/** One page of a batch's class events for a day, with the dates that have classes and the student counts. */
public class BatchTimingModel {

    private BatchTimingData data;

    public BatchTimingData getData() {
        return data;
    }

    /**
     * The reply's data; each getter returns its field itself.
     */
    public static class BatchTimingData {
        /**
         * Dates are kept as strings, unparsed.
         */
        private ArrayList<String> selectedDates;
        /**
         * Integer rather than int, so it is null when unfilled; unboxing null into int throws
         * NullPointerException.
         */
        private Integer totalStudentCount;
        private Integer totalStudentInBatch;
        private ArrayList<Timing> timings;

        public ArrayList<String> getSelectedDates() {
            return selectedDates;
        }

        public Integer getTotalStudentCount() {
            return totalStudentCount;
        }

        public Integer getTotalStudentInBatch() {
            return totalStudentInBatch;
        }

        public ArrayList<Timing> getTimings() {
            return timings;
        }
    }
}
