package co.classplus.app.data.model.videostore.overview;

/** Answer of a cart subscribe: optionally a message to show instead of completing. */
public class SubscribeCartResponseModel {

    private SubscribeCartDataModel subscribeCartDataModel;

    public SubscribeCartDataModel getSubscribeCartDataModel() {
        return subscribeCartDataModel;
    }

    /** showMessage is a flag; when set, messageText is shown. */
    public static class SubscribeCartDataModel {

        /**
         * An Integer flag, not a boolean; it is null when absent, and unboxing a null throws.
         */
        private Integer showMessage;
        private String messageText;

        public Integer getShowMessage() {
            return showMessage;
        }

        public String getMessageText() {
            return messageText;
        }
    }
}
