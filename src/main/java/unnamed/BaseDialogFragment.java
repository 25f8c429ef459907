/*
 * Common DialogFragment base that the app's dialogs extend; it adds nothing.
 */
package unnamed;

import android.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
}
