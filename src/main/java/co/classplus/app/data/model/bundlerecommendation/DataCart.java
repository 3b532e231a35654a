package co.classplus.app.data.model.bundlerecommendation;

/** The order created for a cart, with the payment gateway's order id and timeout. */
public class DataCart {

    private String orderId;
    private String gatewayOrderId;
    /**
     * Integer, so it may be null; unboxing null into int throws NullPointerException.
     */
    private Integer gatewayTimeout;
    private Integer amount;

    public String getOrderId() {
        return orderId;
    }

    public String getGatewayOrderId() {
        return gatewayOrderId;
    }

    public Integer getGatewayTimeout() {
        return gatewayTimeout;
    }

    public Integer getAmount() {
        return amount;
    }
}
