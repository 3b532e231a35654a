package co.classplus.app.data.model.base;

import java.util.ArrayList;

/** Reply of the tax/GST configuration request. */
public class TaxGstResponseModel {

    private TaxGstData data;

    public TaxGstData getData() {
        return data;
    }

    /** The data holder of the reply. */
    public static class TaxGstData {

        private ArrayList<TaxGstModel> gstOptionValue;

        /**
         * Returns the list itself, or null when the reply has none.
         */
        public ArrayList<TaxGstModel> getGstOptionValue() {
            return gstOptionValue;
        }
    }
}
