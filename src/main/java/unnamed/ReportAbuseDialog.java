/*
 * Confirmation dialog that, on OK, asks the server to report the user whose id it was created
 * with; Cancel only dismisses it.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks, then reports the user to the server.
 */
public class ReportAbuseDialog extends BaseDialogFragment {
    /**
     * Keeping the id in the arguments lets it survive a recreation of the fragment, which a plain
     * field would not.
     */
    public static ReportAbuseDialog newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        ReportAbuseDialog dialog = new ReportAbuseDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(UserMenuStrings.report_abuse + "?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Fire-and-forget: submit runs the request off the main thread, and the
                        // dialog closes without waiting for the outcome or reporting it.
                        ServerQuery.forAction("ReportAbuse")
                                .param("app_user_id", Session.getInstance().getCurrentUser().id)
                                .param("user_id", getArguments().getString("user_id"))
                                .submit();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
