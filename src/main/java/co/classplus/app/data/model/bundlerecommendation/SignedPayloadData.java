package co.classplus.app.data.model.bundlerecommendation;

/** A payment payload signed by the server, handed to the payment screen. */
public class SignedPayloadData {

    /**
     * Payload and signature are returned unchanged, as a pair.
     */
    private String payload;
    private String signature;

    public String getPayload() {
        return payload;
    }

    public String getSignature() {
        return signature;
    }
}
