/*
 * Shows a dialog at once with a "…" placeholder, then fetches the profile and fills the dialog in
 * when the answer arrives.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

/**
 * Loads the profile of the user in the "user_id" argument from the server and shows it.
 */
public class UserProfileDialog extends BaseDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built before the request so that the callbacks, which run later on the
        // main thread, have a dialog to update.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(UserMenuStrings.profile)
                .setMessage("…")
                .setPositiveButton(android.R.string.ok, null)
                .create();
        ServerQuery.forAction("GetUserProfile")
                .param("user_id", getArguments().getInt("user_id"))
                .load(new ServerQuery.Callback<ChatInfo>() {
                    @Override
                    public void onSuccess(ChatInfo user) {
                        // For example, a user with score 12 is titled with the name followed by "
                        // (12)"; the message puts city, status and last seen on separate lines.
                        dialog.setTitle(user.userName + " (" + user.score + ")");
                        dialog.setMessage(user.city + "\n" + user.status + "\n" + user.lastSeen);
                    }

                    @Override
                    public void onError(String message) {
                        dialog.setMessage(message);
                    }
                });
        return dialog;
    }
}
