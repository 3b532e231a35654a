package app.client.core.ui.common.store.filters;

/** Response or request body of an ApiService endpoint; nothing in the app reads its fields. */
public class CourseFiltersModel {
}
