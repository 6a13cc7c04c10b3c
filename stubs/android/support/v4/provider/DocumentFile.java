// Stands in for the support library's DocumentFile: a document of a granted tree, read and
// changed through the platform's DocumentsContract.
package android.support.v4.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.text.TextUtils;

import java.util.ArrayList;

public class DocumentFile {
    private final Context context;
    private Uri uri;

    /**
     * The parent argument is dropped in this stub, whereas the library's DocumentFile keeps it as
     * the file's parent.
     */
    public DocumentFile(DocumentFile parent, Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public static DocumentFile fromTreeUri(Context context, Uri treeUri) {
        String documentId = DocumentsContract.isDocumentUri(context, treeUri)
                ? DocumentsContract.getDocumentId(treeUri) : DocumentsContract.getTreeDocumentId(treeUri);
        return new DocumentFile(null, context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
    }

    public Uri getUri() {
        return uri;
    }

    /** Null for a directory. */
    public String getType() {
        String type = queryString(Document.COLUMN_MIME_TYPE);
        return Document.MIME_TYPE_DIR.equals(type) ? null : type;
    }

    public boolean isDirectory() {
        return Document.MIME_TYPE_DIR.equals(queryString(Document.COLUMN_MIME_TYPE));
    }

    public boolean isFile() {
        String type = queryString(Document.COLUMN_MIME_TYPE);
        return !Document.MIME_TYPE_DIR.equals(type) && !TextUtils.isEmpty(type);
    }

    public long lastModified() {
        return queryLong(Document.COLUMN_LAST_MODIFIED);
    }

    public long length() {
        return queryLong(Document.COLUMN_SIZE);
    }

    public boolean canRead() {
        return granted(Intent.FLAG_GRANT_READ_URI_PERMISSION) && !TextUtils.isEmpty(queryString(Document.COLUMN_MIME_TYPE));
    }

    public boolean canWrite() {
        if (!granted(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)) {
            return false;
        }
        String type = queryString(Document.COLUMN_MIME_TYPE);
        long flags = queryLong(Document.COLUMN_FLAGS);
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        if ((flags & Document.FLAG_SUPPORTS_DELETE) != 0) {
            return true;
        }
        if (Document.MIME_TYPE_DIR.equals(type)) {
            // A directory that lacks FLAG_DIR_SUPPORTS_CREATE is never writable in this stub,
            // whereas the library's DocumentFile still reports it writable when
            // FLAG_SUPPORTS_WRITE is set.
            return (flags & Document.FLAG_DIR_SUPPORTS_CREATE) != 0;
        }
        return (flags & Document.FLAG_SUPPORTS_WRITE) != 0;
    }

    public boolean delete() {
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean exists() {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[] { Document.COLUMN_DOCUMENT_ID }, null, null, null)) {
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public DocumentFile[] listFiles() {
        ArrayList<DocumentFile> children = new ArrayList<>();
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        try (Cursor cursor = context.getContentResolver().query(childrenUri,
                new String[] { Document.COLUMN_DOCUMENT_ID }, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                children.add(new DocumentFile(this, context, DocumentsContract.buildDocumentUriUsingTree(uri, cursor.getString(0))));
            }
        } catch (Exception e) {
            // an unreadable folder lists nothing
        }
        return children.toArray(new DocumentFile[0]);
    }

    public DocumentFile createDirectory(String displayName) {
        return createFile(Document.MIME_TYPE_DIR, displayName);
    }

    public DocumentFile createFile(String mimeType, String displayName) {
        try {
            Uri created = DocumentsContract.createDocument(context.getContentResolver(), uri, mimeType, displayName);
            return created != null ? new DocumentFile(this, context, created) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean renameTo(String displayName) {
        try {
            Uri renamed = DocumentsContract.renameDocument(context.getContentResolver(), uri, displayName);
            if (renamed != null) {
                uri = renamed;
                return true;
            }
        } catch (Exception e) {
            // falls through to false
        }
        return false;
    }

    private boolean granted(int modeFlags) {
        return context.checkCallingOrSelfUriPermission(uri, modeFlags) == PackageManager.PERMISSION_GRANTED;
    }

    private String queryString(String column) {
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[] { column }, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // a missing document has no values
        }
        return null;
    }

    private long queryLong(String column) {
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[] { column }, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            // a missing document has no values
        }
        return 0;
    }
}
