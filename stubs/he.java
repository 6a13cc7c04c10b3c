// Stands in for the support library's TreeDocumentFile (obfuscated he), which StorageFile builds by name.
import android.content.Context;
import android.net.Uri;
import android.support.v4.provider.DocumentFile;

class he extends DocumentFile {
    he(DocumentFile parent, Context context, Uri uri) {
        super(parent, context, uri);
    }
}
