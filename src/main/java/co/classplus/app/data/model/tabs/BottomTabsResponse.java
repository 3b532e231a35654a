package co.classplus.app.data.model.tabs;

import java.util.ArrayList;

/** Reply of the home bottom-tabs request. */
public class BottomTabsResponse {

    /**
     * Null when the reply has no data object.
     */
    private BottomTabsData data;

    public BottomTabsData getData() {
        return data;
    }

    /** The data holder of the reply; isReviewer is the user's reviewer status. */
    public static class BottomTabsData {

        /**
         * Boxed, so null when the reply omits it; unboxing a null Integer throws.
         */
        private Integer isReviewer;
        private ArrayList<String> tabs;

        public Integer getIsReviewer() {
            return isReviewer;
        }

        public ArrayList<String> getTabs() {
            return tabs;
        }
    }
}
