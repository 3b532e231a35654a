package co.classplus.app.data.model.videostore.categories;

/** Course categories response; its data holds the category list. */
public class GetCategoriesModel {

    private CategoryResponseModel data;

    /**
     * Null when the response carries no data, so check it before reading the categories.
     */
    public CategoryResponseModel getData() {
        return data;
    }
}
