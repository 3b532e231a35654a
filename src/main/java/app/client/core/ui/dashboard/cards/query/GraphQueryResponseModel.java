package app.client.core.ui.dashboard.cards.query;

/** Response or request body of an ApiService endpoint; nothing in the app reads its fields. */
public class GraphQueryResponseModel {
}
