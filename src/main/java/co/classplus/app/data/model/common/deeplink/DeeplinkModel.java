package co.classplus.app.data.model.common.deeplink;

import com.google.gson.JsonObject;

/** A deeplink's action: paramOne and paramTwo carry its arguments, variables its graph variables. */
public class DeeplinkModel {

    private String paramOne;
    private String paramTwo;
    /**
     * Null when the deeplink has no graph variables.
     */
    private JsonObject variables;

    public String getParamOne() {
        return paramOne;
    }

    public String getParamTwo() {
        return paramTwo;
    }

    public JsonObject getVariables() {
        return variables;
    }
}
