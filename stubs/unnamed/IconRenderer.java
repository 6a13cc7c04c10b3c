// Stands in for the Audience Network SDK's icon renderer: each icon is a plain solid placeholder bitmap.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class IconRenderer {
    private static final int SIZE = 48;

    public static Bitmap render(AdIcon icon) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }
}
