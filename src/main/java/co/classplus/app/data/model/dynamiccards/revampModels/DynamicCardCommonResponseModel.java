package co.classplus.app.data.model.dynamiccards.revampModels;

/** Reply of the home dynamic-cards request. */
public class DynamicCardCommonResponseModel {
}
