package co.classplus.app.data.model.payments.transactions;

/** Response or request body of an ApiService endpoint; nothing in the app reads its fields. */
public class PaidSummaryModel {
}
