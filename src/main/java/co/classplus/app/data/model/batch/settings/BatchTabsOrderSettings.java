package co.classplus.app.data.model.batch.settings;

import java.util.ArrayList;

/** Tab order of a batch or course overview, handed as a whole to the overview view. */
public class BatchTabsOrderSettings {

    /**
     * The list order is the tab order; it is returned as is.
     */
    private ArrayList<String> tabs;

    public ArrayList<String> getTabs() {
        return tabs;
    }
}
