/*
 * Holds the category list of a categories reply, each with an id, a name, sub-categories and a
 * selection flag that callers change through setters.
 */
package co.classplus.app.data.model.videostore.categories;

import co.classplus.app.data.model.base.NameId;

import java.util.ArrayList;

/** The category list of a categories response. */
public class CategoryResponseModel {

    private ArrayList<CategoryResponse> categories;

    public ArrayList<CategoryResponse> getCategories() {
        return categories;
    }

    /** One course category with its chosen sub categories. */
    public static class CategoryResponse {

        /**
         * Boxed, so an id can be null, unlike the primitive selection flag.
         */
        private Integer id;
        private String name;
        private ArrayList<NameId> subCat;
        /**
         * False until setSelected is called or a value is read in.
         */
        private boolean isSelected;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<NameId> getSubCat() {
            return subCat;
        }

        public void setSubCat(ArrayList<NameId> subCat) {
            this.subCat = subCat;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
