package co.classplus.app.ui.common.videostore.batchdetail.overview;

/** Response or request body of an ApiService endpoint; nothing in the app reads its fields. */
public class AddShipmentAddressModel {
}
