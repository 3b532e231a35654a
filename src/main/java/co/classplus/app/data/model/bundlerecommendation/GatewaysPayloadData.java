package co.classplus.app.data.model.bundlerecommendation;

import java.util.ArrayList;

/** The payment gateways offered for an order. */
public class GatewaysPayloadData {

    /**
     * The list itself is returned, or null when absent.
     */
    private ArrayList<String> gateways;

    public ArrayList<String> getGateways() {
        return gateways;
    }
}
