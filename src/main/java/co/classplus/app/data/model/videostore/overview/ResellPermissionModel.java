/*
 * A key and status pair that can travel in a Parcel. It is written and read in the same fixed
 * order: key first, then status.
 */
package co.classplus.app.data.model.videostore.overview;

import android.os.Parcel;
import android.os.Parcelable;

/** One shared (resell) permission of a course: its key and status; parcelable for retry bundles. */
public class ResellPermissionModel implements Parcelable {

    private String key;
    private int status;

    public ResellPermissionModel() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; swapping the two reads would
     * misread the stream.
     */
    protected ResellPermissionModel(Parcel in) {
        key = in.readString();
        status = in.readInt();
    }

    /**
     * Lets the Parcelable framework rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ResellPermissionModel> CREATOR = new Creator<ResellPermissionModel>() {
        @Override
        public ResellPermissionModel createFromParcel(Parcel in) {
            return new ResellPermissionModel(in);
        }

        @Override
        public ResellPermissionModel[] newArray(int size) {
            return new ResellPermissionModel[size];
        }
    };

    public String getKey() {
        return key;
    }

    public int getStatus() {
        return status;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeInt(status);
    }
}
