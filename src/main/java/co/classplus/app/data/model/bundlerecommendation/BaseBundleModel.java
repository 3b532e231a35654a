package co.classplus.app.data.model.bundlerecommendation;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.Map;

/** Graph reply for a bundle of courses: data keyed by field, or a list of errors. */
public class BaseBundleModel {

    /**
     * Values stay raw JsonElement; each caller parses its own field.
     */
    private Map<String, JsonElement> data;
    /**
     * Null when the reply carries no errors.
     */
    private ArrayList<BundleError> errors;

    public Map<String, JsonElement> getData() {
        return data;
    }

    public ArrayList<BundleError> getErrors() {
        return errors;
    }

    /** One error of the reply. */
    public static class BundleError {

        private String message;

        public String getMessage() {
            return message;
        }
    }
}
