/*
 * Models one week day of a schedule and its time slots. A DayV2 gets its number and label once, in
 * the constructor. Callers then add or edit Timing slots through the live list that
 * getTimingList() returns.
 */
package co.classplus.app.data.model.days;

import java.io.Serializable;
import java.util.ArrayList;

/** A week day of a class schedule with its timings; Serializable so a list can go in a Bundle. */
public class DayV2 implements Serializable {

    private int dayNumber;
    private String dayText;
    /**
     * Starts empty and never null, and the getter hands out this same list, so slots added through
     * it stay with the day.
     */
    private ArrayList<Timing> timingList = new ArrayList<>();

    public DayV2(int dayNumber, String dayText) {
        this.dayNumber = dayNumber;
        this.dayText = dayText;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public String getDayText() {
        return dayText;
    }

    public ArrayList<Timing> getTimingList() {
        return timingList;
    }

    public static class Timing implements Serializable {

        /**
         * Both default to empty strings rather than null, so a slot made with the no-argument
         * constructor reads as blank until its setters run.
         */
        private String dayStartTime = "";
        private String dayEndTime = "";
        private boolean isSelected;

        public Timing() {
        }

        /**
         * Stores the arguments as they are, so a null start or end passed here replaces the
         * empty-string default.
         */
        public Timing(String dayStartTime, String dayEndTime, boolean isSelected) {
            this.dayStartTime = dayStartTime;
            this.dayEndTime = dayEndTime;
            this.isSelected = isSelected;
        }

        public String getDayStartTime() {
            return dayStartTime;
        }

        public String getDayEndTime() {
            return dayEndTime;
        }

        public void setDayStartTime(String dayStartTime) {
            this.dayStartTime = dayStartTime;
        }

        public void setDayEndTime(String dayEndTime) {
            this.dayEndTime = dayEndTime;
        }
    }
}
