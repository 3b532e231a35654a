package co.classplus.app.data.model.dynamiccards.revampModels;

import java.util.ArrayList;

/** Reply of the home dynamic-cards request. */
public class DynamicCardCommonResponseModel {

    /**
     * Stays null when the reply carries no cards field; nothing here defaults it.
     */
    private ArrayList<String> cards;

    public ArrayList<String> getCards() {
        return cards;
    }
}
