package unnamed;

import android.app.Fragment;

public class BaseFragment extends Fragment {
    /**
     * A visibility-aware fragment has onBecomeVisible called each time it resumes.
     */
    public boolean isVisibilityAware() {
        return false;
    }

    public void onBecomeVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first one.
        if (isVisibilityAware()) {
            onBecomeVisible();
        }
    }

    public void setTitle(String title) {
        // Only while attached; getActivity() is null otherwise.
        getActivity().setTitle(title);
    }
}
