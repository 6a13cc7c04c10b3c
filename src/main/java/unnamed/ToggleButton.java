/*
 * A button, hidden until a ready event, that holds a CheckView indicator and forwards finger lifts
 * to the controller. While attached, it handles touches for both itself and the indicator. It also
 * subscribes four listeners: ready makes it visible, activate and reset check the indicator, and
 * deactivate clears it.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public final class ToggleButton extends LifecycleView implements View.OnTouchListener {
    final CheckView indicator;
    private final ReadyEvent showSubscriber = new ShowButtonSubscriber(this);
    private final ActivateEvent activateSubscriber = new ActivateIndicatorSubscriber(this);
    private final DeactivateEvent deactivateSubscriber = new DeactivateIndicatorSubscriber(this);
    private final ResetEvent resetSubscriber = new ResetIndicatorSubscriber(this);

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        // Only ACTION_UP is handled; returning false for other actions leaves those touches to
        // normal handling.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }

        if (controller == null) {
            return false;
        }

        // In READY, PLAYING or FINISHED, a lift triggers TOGGLE and consumes the event. In PAUSED,
        // it calls setActive(true) but still returns false; any other state does nothing.
        if (controller.getState() == State.READY || controller.getState() == State.PLAYING ||
                controller.getState() == State.FINISHED) {
            controller.trigger(Action.TOGGLE);
            return true;
        } else if (controller.getState() == State.PAUSED) {
            controller.setActive(true);
        }

        return false;
    }

    @Override
    public final void onAttach() {
        super.onAttach();

        // Both the indicator and this view send their touches here, so a tap on either one reaches
        // the controller.
        indicator.setOnTouchListener(this);
        setOnTouchListener(this);

        if (controller != null) {
            controller.events.subscribe(showSubscriber, resetSubscriber, activateSubscriber,
                    deactivateSubscriber);
        }
    }

    @Override
    public final void onDetach() {
        if (controller != null) {
            controller.events.unsubscribe(deactivateSubscriber, activateSubscriber,
                    resetSubscriber, showSubscriber);
        }

        setOnTouchListener(null);
        indicator.setOnTouchListener(null);

        super.onDetach();
    }

    public ToggleButton(final Context context) {
        super(context, null);

        final DisplayMetrics metrics = getResources().getDisplayMetrics();

        indicator = new CheckView(context);
        indicator.setChecked(true);

        // The indicator is 25 dp square; at density 2.0 that is 50 px.
        final RelativeLayout.LayoutParams iconLayoutParams =
                new RelativeLayout.LayoutParams((int)(25.0f * metrics.density), (int)(25.0f * metrics.density));

        // The button starts GONE and only appears once ShowButtonSubscriber receives a ready
        // event.
        setVisibility(GONE);
        addView(indicator, iconLayoutParams);
        setClickable(true);
        setFocusable(true);
    }
}
