package co.classplus.app.data.model.grow.posters;

/** Response or request body of an ApiService endpoint; nothing in the app reads its fields. */
public class PostersModel {
}
