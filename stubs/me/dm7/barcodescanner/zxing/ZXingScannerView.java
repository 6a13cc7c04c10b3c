// Stands in for barcodescanner's ZXingScannerView without a camera: it decodes with zxing core the frames
// a run hands it and reports a found code to its handler on the main thread.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.core.BarcodeScannerView;

public class ZXingScannerView extends BarcodeScannerView {
    public interface ResultHandler {
        void handleResult(Result result);
    }

    /** The formats decoded. */
    public List<BarcodeFormat> formats = new ArrayList<>(Arrays.asList(BarcodeFormat.values()));
    public ResultHandler resultHandler;
    private final MultiFormatReader reader = new MultiFormatReader();

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMultiFormatReader();
    }

    /** Sets the reader up for the formats. */
    public void initMultiFormatReader() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        reader.setHints(hints);
    }

    /**
     * Takes one camera frame: shows it and decodes it. A found code stops the preview, as a camera
     * preview stops, and goes to the handler on the main thread. Returns whether a code was found.
     */
    public boolean onPreviewFrame(Bitmap frame) {
        if (!previewing) {
            return false;
        }
        preview.setImageBitmap(frame);
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (ReaderException e) {
            return false;
        } finally {
            reader.reset();
        }
        previewing = false;
        ResultHandler handler = resultHandler;
        if (handler != null) {
            new Handler(Looper.getMainLooper()).post(() -> handler.handleResult(result));
        }
        return true;
    }
}
