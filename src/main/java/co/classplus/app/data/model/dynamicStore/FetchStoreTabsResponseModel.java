package co.classplus.app.data.model.dynamicStore;

/** Reply of the store-tabs graph request. */
public class FetchStoreTabsResponseModel {
}
