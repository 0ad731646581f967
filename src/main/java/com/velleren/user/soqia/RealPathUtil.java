package com.velleren.user.soqia;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns the Uri of a gallery pick into a file path: the MediaStore DATA column of a content
 * Uri, or the path of a file Uri.
 */
public class RealPathUtil {

    /**
     * Returns null when the resolver gives no cursor or the cursor has no row. A provider without
     * the DATA column makes getColumnIndexOrThrow throw.
     */
    public static String getRealPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
