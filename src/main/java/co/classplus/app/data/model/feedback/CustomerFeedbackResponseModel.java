package co.classplus.app.data.model.feedback;

import java.util.ArrayList;

/** Reply of the customer feedback request. */
public class CustomerFeedbackResponseModel {

    /**
     * Null when the reply has no feedback object, so check before reading options.
     */
    private CustomerFeedbackModel customerFeedbackModel;

    public CustomerFeedbackModel getCustomerFeedbackModel() {
        return customerFeedbackModel;
    }

    /** The feedback prompt; it is shown only when it has options. */
    public static class CustomerFeedbackModel {

        private ArrayList<String> options;

        /**
         * Returns the stored list itself, so a caller's changes show up in this model.
         */
        public ArrayList<String> getOptions() {
            return options;
        }
    }
}
