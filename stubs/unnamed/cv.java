// Stands in for the support library's Fragment (obfuscated cv), on top of the platform's android.app.Fragment.
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class cv extends Fragment {
    /** Whether the fragment is hidden. */
    public boolean K;
    /** The fragment's view, null while it has none. */
    public View S;

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** onDestroyView */
    public void f() {
    }

    /** onDestroy */
    public void r() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        S = view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        K = hidden;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        f();
        S = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        r();
    }

    public final Activity j() {
        return getActivity();
    }

    public final Context i() {
        return getContext();
    }

    public final Resources k() {
        return getResources();
    }

    public final LayoutInflater n() {
        return LayoutInflater.from(getActivity());
    }

    public final boolean m() {
        return isAdded();
    }

    public final void a(Intent intent) {
        startActivity(intent);
    }

    public final String a(int resId) {
        return getString(resId);
    }

    public final String a(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }
}
