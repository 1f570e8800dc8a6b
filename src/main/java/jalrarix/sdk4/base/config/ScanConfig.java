/*
 * A Parcelable with no fields. Nothing is written to the Parcel, and createFromParcel builds a new
 * empty ScanConfig, so parcelling carries no settings across.
 */
package jalrarix.sdk4.base.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The camera decoder's settings, handed to the device by Core.decode_Init.
 */
public class ScanConfig implements Parcelable {
    public static final Creator<ScanConfig> CREATOR = new Creator<ScanConfig>() {
        @Override
        public ScanConfig createFromParcel(Parcel in) {
            return new ScanConfig();
        }

        @Override
        public ScanConfig[] newArray(int size) {
            return new ScanConfig[size];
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
