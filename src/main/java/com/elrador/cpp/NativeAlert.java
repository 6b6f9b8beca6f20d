/*
 * Shows an Android alert dialog for native code, with up to three optional buttons, and reports
 * back to native code how it was closed. cpp_show posts the dialog build to the UI thread of
 * AppActivity.mainActivity. Each button, or a cancel of the dialog, calls the native
 * alertDidDismiss with the caller's alertId and a button-type code, so native code can match the
 * answer to its request.
 */
package com.elrador.cpp;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class NativeAlert {

    /**
     * These are the codes passed as buttonType; a cancel of the dialog reports the same code as
     * the negative button.
     */
    private static final int BUTTON_TYPE_CANCEL = 1;
    private static final int BUTTON_TYPE_OTHER = 2;
    private static final int BUTTON_TYPE_RETURN = 3;

    private static native void alertDidDismiss(int alertId, int buttonType);

    public static void cpp_show(final int alertId,
                                final String title,
                                final String message,
                                final String cancelButton,
                                final String returnButton,
                                final String otherButton) {

        // The dialog is built and shown on the UI thread, so cpp_show returns before it appears
        // and the choice arrives later, only through alertDidDismiss.
        AppActivity.mainActivity.runOnUiThread(new Runnable() {
            public void run () {


                AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.getContext(), android.R.style.Theme_Material_Light_Dialog_Alert);

                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        alertDidDismiss(alertId, BUTTON_TYPE_CANCEL);
                    }
                });


                // Each argument must be non-null, because isEmpty is called on it; an empty string
                // leaves that part out of the dialog.
                if (!title.isEmpty()) {
                    builder.setTitle(title);
                }


                if (!message.isEmpty()) {
                    builder.setMessage(message);
                }


                if (!cancelButton.isEmpty()) {

                    builder.setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            alertDidDismiss(alertId, BUTTON_TYPE_CANCEL);
                        }
                    });

                    builder.setCancelable(true);
                }


                // With every button string empty, the dialog has no buttons, and closing it by a
                // cancel still reports BUTTON_TYPE_CANCEL through the cancel listener.
                if (!returnButton.isEmpty()) {
                    builder.setPositiveButton(returnButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            alertDidDismiss(alertId, BUTTON_TYPE_RETURN);
                        }
                    });
                }


                if (!otherButton.isEmpty()) {
                    builder.setNeutralButton(otherButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            alertDidDismiss(alertId, BUTTON_TYPE_OTHER);
                        }
                    });
                }


                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

    }
}
