/*
 * Maps the course overview response onto getter-only fields, so each value is whatever the JSON
 * carried, with null for absent objects and lists. States is the one holder with setters: callers
 * set and read the chosen state's key and name on it.
 */
package co.classplus.app.data.model.videostore.overview;

import co.classplus.app.data.model.videostore.categories.CategoryResponseModel;
import co.classplus.app.data.model.videostore.content.ContentBaseModel;

import java.util.ArrayList;

/** Course overview response. */
public class GetOverviewModel {

    private OverViewModel overviewModel;

    public OverViewModel getOverviewModel() {
        return overviewModel;
    }

    /** The course overview; handed to the view as is. */
    public static class OverViewModel {
        private String name;
        /**
         * A primitive int, so a price missing from the response reads as 0.
         */
        private int price;
        private ArrayList<CategoryResponseModel.CategoryResponse> categories;
        /**
         * Boxed, so an absent installment id stays null instead of reading as 0.
         */
        private Integer activeInstallmentId;
        private ArrayList<ContentBaseModel> contents;

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public ArrayList<CategoryResponseModel.CategoryResponse> getCategories() {
            return categories;
        }

        public Integer getActiveInstallmentId() {
            return activeInstallmentId;
        }

        public ArrayList<ContentBaseModel> getContents() {
            return contents;
        }
    }

    /** The states offered on the overview, kept in the settings store. */
    /** The buyer's states, with the one chosen as default at a purchase. */
    public static class States {
        /**
         * The key and the name are set separately, and nothing here keeps the two matching.
         */
        private String selectedStateKey;
        private String selectedStateName;

        public String getSelectedStateKey() {
            return selectedStateKey;
        }

        public void setSelectedStateKey(String selectedStateKey) {
            this.selectedStateKey = selectedStateKey;
        }

        public String getSelectedStateName() {
            return selectedStateName;
        }

        public void setSelectedStateName(String selectedStateName) {
            this.selectedStateName = selectedStateName;
        }
    }
}
