package app.client.core.ui.dashboard.cards.graph;

/** Response or request body of an ApiService endpoint; nothing in the app reads its fields. */
public class GraphCardResponseModel {
}
