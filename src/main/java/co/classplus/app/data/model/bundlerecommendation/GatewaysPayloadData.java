package co.classplus.app.data.model.bundlerecommendation;

/** The payment gateways offered for an order. */
public class GatewaysPayloadData {
}
