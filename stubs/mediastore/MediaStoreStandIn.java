// Stand-in for the device's media store, which the host lacks: tests and runs register it for
// MediaStore.AUTHORITY. An inserted image is the file RELATIVE_PATH/DISPLAY_NAME.<MIME_TYPE's subtype>
// under the external storage directory, and openFile opens it.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.MediaColumns;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreStandIn extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String mime = values.getAsString(MediaColumns.MIME_TYPE);
        String path = values.getAsString(MediaColumns.RELATIVE_PATH) + File.separator
                + values.getAsString(MediaColumns.DISPLAY_NAME) + "." + mime.substring(mime.indexOf('/') + 1);
        file(path).getParentFile().mkdirs();
        return Uri.withAppendedPath(uri, Uri.encode(path));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
    }

    private static File file(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /**
     * Here queries give null, and delete and update change nothing. The real media store instead
     * returns a cursor over its rows and affects matching entries.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
