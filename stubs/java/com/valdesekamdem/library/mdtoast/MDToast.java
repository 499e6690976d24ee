// Stand-in for the MDToast library (not served by the registries): a plain Toast carrying the
// message, with the type constants that the app passes as literals (1 success, 3 error).
package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.widget.Toast;

public class MDToast {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_ERROR = 3;

    private final Toast toast;

    private MDToast(Toast toast) {
        this.toast = toast;
    }

    public static MDToast makeText(Context context, String message, int duration) {
        return new MDToast(Toast.makeText(context, message, duration));
    }

    public static MDToast makeText(Context context, String message, int duration, int type) {
        return makeText(context, message, duration);
    }

    public void show() {
        toast.show();
    }
}
