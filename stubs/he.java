// Stands in for the support library's TreeDocumentFile (obfuscated he), which StorageFile builds by name.
import android.content.Context;
import android.net.Uri;

import unnamed.gr;

class he extends gr {
    he(gr parent, Context context, Uri uri) {
        super(parent, context, uri);
    }
}
