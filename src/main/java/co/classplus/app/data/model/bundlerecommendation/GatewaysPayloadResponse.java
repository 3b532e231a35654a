package co.classplus.app.data.model.bundlerecommendation;

/** Reply listing the payment gateways for an order. */
public class GatewaysPayloadResponse {

    /**
     * Null when the reply carries no data.
     */
    private GatewaysPayloadData data;

    public GatewaysPayloadData getData() {
        return data;
    }
}
