package co.classplus.app.data.model.bundlerecommendation;

/** Reply of a cart or order creation request. */
public class CartResponseModel {

    /**
     * A plain string; no status values are checked here.
     */
    private String status;
    private DataCart data;

    public String getStatus() {
        return status;
    }

    public DataCart getData() {
        return data;
    }
}
