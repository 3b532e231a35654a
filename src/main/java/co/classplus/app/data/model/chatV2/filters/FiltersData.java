package co.classplus.app.data.model.chatV2.filters;

/** Response or request body of an ApiService endpoint; nothing in the app reads its fields. */
public class FiltersData {
}
