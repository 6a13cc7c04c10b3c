/*
 * Common base for the app's full-screen fragments. It wraps each subclass's content view in a
 * shared holder layout and turns fragment visibility changes into onShow and onHide calls. onShow
 * runs both when the view is first created and each time the fragment is unhidden, so subclasses
 * must tolerate repeated calls. Hiding also drops the caller's callback.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BaseScreenFragment extends Fragment {
    /**
     * Example value: BaseScreenFragment_4821, from a random number between 1000 and 9999.
     */
    private final String tag = BaseScreenFragment.class.getSimpleName() + "_" + RandomUtils.randomInt(1000, 9999);

    protected ScreenCallback callback;

    /**
     * The callback is cleared only on hide, after onHide has run, so the screen controller must
     * set a new one before showing the screen again.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onHide();

            callback = null;
        } else {
            onShow();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared holder is always inflated. A subclass that returns null from createContent
        // leaves the holder empty.
        View rootView = inflater.inflate(R.layout.layout_holder, container, false);

        FrameLayout holder = rootView.findViewById(R.id.holder);
        View contentView = createContent(inflater);

        if(contentView != null) {
            holder.addView(contentView);
        }
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first show is delivered here, because onHiddenChanged does not fire when a fragment
        // is added already visible.
        onShow();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    protected abstract void onShow();

    protected abstract void onHide();

    protected View createContent(LayoutInflater inflater) {
        return null;
    }

    /**
     * By default a back press returns to the main screens and is always consumed.
     */
    public boolean handleBack() {
        ScreenController.showMainDrawer();
        return true;
    }
}
