/*
 * Turns each scan result's text into bytes with ByteTextCodec and passes them to the scanner
 * page's onCodeScanned handler.
 */
package unnamed;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Hands a scanned code's bytes to the scanner page.
 */
final class BarcodeResultListener implements ZXingScannerView.ResultHandler {
    final QrScannerPage page;

    BarcodeResultListener(QrScannerPage page) {
        this.page = page;
    }

    @Override
    public final void handleResult(Result result) {
        QrScannerPage.onCodeScanned(this.page, ByteTextCodec.decodeBytes(result.getText()));
    }
}
