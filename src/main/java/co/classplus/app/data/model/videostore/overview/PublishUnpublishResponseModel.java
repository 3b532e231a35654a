package co.classplus.app.data.model.videostore.overview;

import co.classplus.app.data.model.base.BaseResponseModel;

/** Answer of a course status update: a message and, when returned, the publish result. */
public class PublishUnpublishResponseModel extends BaseResponseModel {

    /**
     * Null when the reply carries no publish result.
     */
    private PublishUnpublishModel publishUnpublishModel;

    public PublishUnpublishModel getPublishUnpublishModel() {
        return publishUnpublishModel;
    }

    /** Whether the screen should open a modal after the update. */
    public static class PublishUnpublishModel {

        /**
         * Primitive, so it reads as false when the reply leaves it out.
         */
        private boolean isOpenModal;

        public boolean isOpenModal() {
            return isOpenModal;
        }
    }
}
