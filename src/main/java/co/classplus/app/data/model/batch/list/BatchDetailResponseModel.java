package co.classplus.app.data.model.batch.list;

/** Reply about one batch: its code, and the batch data of type T. */
public class BatchDetailResponseModel<T> {

    private String code;
    /**
     * Has no getter here; only code is exposed.
     */
    private T data;

    public String getCode() {
        return code;
    }
}
