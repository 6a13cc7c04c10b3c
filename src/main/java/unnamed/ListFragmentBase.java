/*
 * Base fragment with an onShown hook that does nothing unless overridden.
 */
package unnamed;

import android.app.Fragment;

public class ListFragmentBase extends Fragment {

    public void onShown() {
    }
}
