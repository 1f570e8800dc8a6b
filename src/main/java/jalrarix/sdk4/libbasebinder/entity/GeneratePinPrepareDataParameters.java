package jalrarix.sdk4.libbasebinder.entity;

import android.app.Activity;
import android.widget.Button;

/**
 * The PIN pad's activity, output buffer and keys, handed as one object to
 * Core.GeneratePINPrepareData.
 */
public class GeneratePinPrepareDataParameters {
    /**
     * GeneratePINPrepareData returns -1 for a null object, a null mActivity or btnclean, or a
     * BackData that is too short.
     */
    public Activity mActivity;
    public byte[] BackData;
    public Button btnb0;
    public Button btnb1;
    public Button btnb2;
    public Button btnb3;
    public Button btnb4;
    public Button btnb5;
    public Button btnb6;
    public Button btnb7;
    public Button btnb8;
    public Button btnb9;
    public Button btncancel;
    public Button btnconfirm;
    public Button btnclean;
    public Button btnback;
}
