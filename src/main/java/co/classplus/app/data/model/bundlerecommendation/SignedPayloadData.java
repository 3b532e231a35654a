package co.classplus.app.data.model.bundlerecommendation;

/** A payment payload signed by the server, handed to the payment screen. */
public class SignedPayloadData {
}
