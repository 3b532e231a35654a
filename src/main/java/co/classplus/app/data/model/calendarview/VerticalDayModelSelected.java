package co.classplus.app.data.model.calendarview;

/** One day of the attendance day strip; selected marks a date that has classes. */
public class VerticalDayModelSelected {

    private String date;
    /**
     * Defaults to false; its accessors are isSelected and setSelected.
     */
    private boolean isSelected;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
