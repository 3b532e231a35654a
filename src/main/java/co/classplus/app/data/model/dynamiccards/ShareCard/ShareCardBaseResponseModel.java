package co.classplus.app.data.model.dynamiccards.ShareCard;

/** Response or request body of an ApiService endpoint; nothing in the app reads its fields. */
public class ShareCardBaseResponseModel {
}
