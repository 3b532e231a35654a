package co.classplus.app.data.model.batch.settings;

/** Response or request body of an ApiService endpoint; nothing in the app reads its fields. */
public class BatchSettingsModel {
}
