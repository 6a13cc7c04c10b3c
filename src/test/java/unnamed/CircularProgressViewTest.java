/*
 * Draws a CircularProgressView with real graphics into a bitmap that is wider than it is tall. It
 * checks that a full arc is painted only in the circle that fits the view's height, and that the
 * rest of the width stays empty.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircularProgressViewTest {
    @Test
    public void arcFillsOnlyTheCircleOfAWideView() {
        CircularProgressView view = new CircularProgressView(RuntimeEnvironment.getApplication(), 10, Color.RED);
        // Marks the view started and sets progress to 100 so the whole arc is drawn.
        view.started.set(true);
        view.progress.set(100);
        // An exact 200 × 100 spec means the circle can be at most 100 across, so it fits in the
        // left 100 × 100 square.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // (50, 50) is the centre of that left square, which must be painted red.
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
        // Right of the circle, inside the view: nothing is drawn there.
        assertEquals(0, bitmap.getPixel(150, 50));
    }
}
