/*
 * Holds a fixed version-name string and logs the package name of a non-null context; unlike the
 * other classes it makes no service calls.
 */
package jalrarix.sdk4.libbasebinder;

import android.content.Context;
import android.util.Log;

public class Version {
    static String TAG = "Version";
    public static final String JAR_VERSION_NAME = "BASE_2.2.18_d624T";

    //显示当前包的名称
    public static void showPackageName(Context context) {
        if (context != null) {
            Log.i(TAG, "PachageName = " + context.getPackageName());
        }
    }
}
