// Stands in for the Audience Network SDK's media-player plugin view: binding attaches it to a controller.
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class LifecycleView extends RelativeLayout implements Bindable {
    Controller controller;

    public LifecycleView(Context context) {
        super(context);
    }

    public LifecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(Controller controller) {
        this.controller = controller;
        onAttach();
    }

    @Override
    public void unbind(Controller controller) {
        onDetach();
        this.controller = null;
    }

    public void onAttach() {
    }

    public void onDetach() {
    }
}
