package co.classplus.app.data.model.videostore.content;

import java.util.ArrayList;

/** One page of course content. */
public class GetBatchContentModel {

    private BatchContentModel batchContentModel;

    public BatchContentModel getBatchContentModel() {
        return batchContentModel;
    }

    /** The content items of the page. */
    public static class BatchContentModel {

        /**
         * Null when the page carries no list, so check it before iterating.
         */
        private ArrayList<ContentBaseModel> contentList;

        public ArrayList<ContentBaseModel> getContentList() {
            return contentList;
        }
    }
}
