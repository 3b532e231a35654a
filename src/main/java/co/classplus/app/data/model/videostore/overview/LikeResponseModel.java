package co.classplus.app.data.model.videostore.overview;

import co.classplus.app.data.model.base.BaseResponseModel;

/** Answer of a course like update: a message and the new like status. */
public class LikeResponseModel extends BaseResponseModel {

    private LikeData data;

    public LikeData getData() {
        return data;
    }

    /** The like status after the update. */
    public static class LikeData {

        /**
         * Primitive, so a missing status reads as 0; data itself may be null.
         */
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
