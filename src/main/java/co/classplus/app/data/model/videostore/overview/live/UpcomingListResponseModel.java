package co.classplus.app.data.model.videostore.overview.live;

import java.util.ArrayList;

/** One page of a course's upcoming live classes. */
public class UpcomingListResponseModel {

    private UpcomingDataModel upcomingDataModel;

    public UpcomingDataModel getUpcomingDataModel() {
        return upcomingDataModel;
    }

    /** The live classes of the page. */
    public static class UpcomingDataModel {

        /**
         * Null when the page holds no list.
         */
        private ArrayList<UpcomingLiveModel> upcomingLiveModelList;

        public ArrayList<UpcomingLiveModel> getUpcomingLiveModelList() {
            return upcomingLiveModelList;
        }
    }

    /** One upcoming live class; handed to the view as is. */
    public static class UpcomingLiveModel {

        private String title;
        /**
         * Kept as the server's text; nothing here parses it, so its format is whatever the reply
         * sends.
         */
        private String startTime;

        public String getTitle() {
            return title;
        }

        public String getStartTime() {
            return startTime;
        }
    }
}
