package unnamed;

import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

/**
 * Abstract host contract with fragment lookup, state saving, orientation and dump hooks.
 * Subclasses supply all of the behavior.
 */
public abstract class FragmentHost2 {

    public abstract cv.d saveFragmentState(cv fragment);

    public abstract cv getFragment(Bundle bundle, String key);

    public abstract cv findFragment(String tag);

    public abstract dt getFragmentManager();

    public abstract void setRequestedOrientation(int orientation);

    public abstract void putFragment(Bundle bundle, String key, cv fragment);

    public abstract void dumpHost(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    public abstract boolean isStateSaved();

    public abstract List<cv> getActiveFragments();

    public abstract boolean hasWindowFocus();
}
