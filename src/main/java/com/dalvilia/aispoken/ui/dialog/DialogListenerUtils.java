/*
 * Static holder for a helper that takes a LoadingDialog2 cancel listener.
 */
package com.dalvilia.aispoken.ui.dialog;

public final class DialogListenerUtils {

    public static void attachCancelListener(LoadingDialog2.OnDialogCancelListener cancelListener) {

    }

}
