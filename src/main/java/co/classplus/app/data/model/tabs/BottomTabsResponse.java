package co.classplus.app.data.model.tabs;

/** Reply of the home bottom-tabs request. */
public class BottomTabsResponse {

    private BottomTabsData data;

    public BottomTabsData getData() {
        return data;
    }

    /** The data holder of the reply; isReviewer is the user's reviewer status. */
    public static class BottomTabsData {

        private Integer isReviewer;

        public Integer getIsReviewer() {
            return isReviewer;
        }
    }
}
