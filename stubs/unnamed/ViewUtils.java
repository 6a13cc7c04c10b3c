// Stands in for the Audience Network SDK's view helpers.
package unnamed;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ViewUtils {
    public static final float density = Resources.getSystem().getDisplayMetrics().density;

    public static void setBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setTextStyle(TextView textView, boolean bold, int sizeSp) {
        textView.setTypeface(Typeface.DEFAULT, bold ? Typeface.BOLD : Typeface.NORMAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public static void beginLayoutChange(ViewGroup viewGroup) {
        TransitionManager.beginDelayedTransition(viewGroup);
    }

    public static void beginLayoutChange(ViewGroup viewGroup, TransitionSet transitionSet) {
        TransitionManager.beginDelayedTransition(viewGroup, transitionSet);
    }

    public static void suspendLayoutChanges(ViewGroup viewGroup) {
        TransitionManager.endTransitions(viewGroup);
        viewGroup.suppressLayout(true);
    }

    public static void resumeLayoutChanges(ViewGroup viewGroup) {
        viewGroup.suppressLayout(false);
    }

    public static void applyDefaultStyle(View view) {
        view.setId(View.generateViewId());
    }
}
