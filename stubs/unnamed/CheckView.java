// Stands in for the Audience Network SDK's play/pause indicator: a plain square whose colour tells checked from unchecked.
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class CheckView extends View {
    private final Paint paint = new Paint();
    private final int checkedColor;
    private final int uncheckedColor;
    private boolean checked;

    public CheckView(Context context) {
        this(context, false);
    }

    public CheckView(Context context, boolean playbackStyle) {
        super(context);
        checkedColor = playbackStyle ? 0xffffffff : 0xff3578e5;
        uncheckedColor = playbackStyle ? 0xff9e9e9e : 0xff606770;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(checked ? checkedColor : uncheckedColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
