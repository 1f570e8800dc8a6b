/*
 * A Parcelable with no fields. writeToParcel writes nothing and CREATOR returns a new empty
 * instance, so a record sent through a Parcel comes back as a fresh blank object, not the one that
 * was sent.
 */
package jalrarix.sdk4.base.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A record kept in the device's security chip, written and read through Core.
 */
public class ChipRecordData implements Parcelable {
    public static final Creator<ChipRecordData> CREATOR = new Creator<ChipRecordData>() {
        @Override
        public ChipRecordData createFromParcel(Parcel in) {
            return new ChipRecordData();
        }

        @Override
        public ChipRecordData[] newArray(int size) {
            return new ChipRecordData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
