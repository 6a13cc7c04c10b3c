// Stands in for the Audience Network SDK's carousel card: a frame that is active or not.
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class CardItemView extends FrameLayout {
    boolean activatable = true;
    private boolean active;

    public CardItemView(Context context) {
        super(context);
    }

    public boolean isActive() {
        return active;
    }

    public void activate() {
        active = true;
        setActivated(true);
    }

    public void deactivate() {
        active = false;
        setActivated(false);
    }

    public void handleClick() {
        if (activatable && !active) {
            activate();
        }
    }

    public interface EventListener {
        void onCardClick(View view);

        void onDragStart();
    }

    public interface AlphaHolder {
        float getAlpha();

        void setAlpha(float alpha);
    }

    public interface OnSelectedListener {
        void onSelected(int index);
    }
}
