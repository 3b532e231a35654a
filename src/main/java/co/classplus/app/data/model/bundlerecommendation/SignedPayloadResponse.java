package co.classplus.app.data.model.bundlerecommendation;

/** Reply of the signed-payload request. */
public class SignedPayloadResponse {

    /**
     * Null when the reply carries no data.
     */
    private SignedPayloadData data;

    public SignedPayloadData getData() {
        return data;
    }
}
