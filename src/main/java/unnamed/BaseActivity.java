package unnamed;

import android.app.Activity;
import android.app.FragmentManager;

/**
 * The activity the screens live in. Pages are platform fragments, hidden and shown in its fragment
 * manager.
 */
public class BaseActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
