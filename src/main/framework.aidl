parcelable android.graphics.Bitmap;
parcelable android.bluetooth.BluetoothDevice;
