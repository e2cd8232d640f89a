/*
 * Resolves a Uri to a filesystem path. File URIs are returned as they are. Document URIs from the
 * external storage, downloads and media providers, and other content URIs, are mapped to a path
 * through their document id format or the _data column. When that mapping yields no readable file,
 * the caller gets the path of a copy in the cache dir instead, and gets the unreadable path or
 * null if copying fails.
 */
package com.dralero.meituo.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileNewUtils {

    /**
     * The path behind a file or content URI. A content URI whose file cannot be read directly
     * is copied into the cache dir under its display name, and that copy's path is returned.
     */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        // A null uri returns null before any lookup or copy is tried.
        if (uri == null) {
            return null;
        }
        // File URIs skip the readability check and the cache copy.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // For example, the id "primary:Music/a.mp3" gives external storage + "/Music/a.mp3".
            // Ids of non-primary volumes leave path null, so they go to the copy step.
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already holds the path, so dropping the four-character prefix leaves
                // it. Other downloads ids stay null and are copied.
                if (docId.startsWith("raw:")) {
                    path = docId.substring(4);
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri base;
                if ("image".equals(split[0])) {
                    base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    base = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    base = MediaStore.Files.getContentUri("external");
                }
                path = getDataColumn(context, base, "_id=?", new String[]{split[1]});
            }
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Plain content URIs are asked for their own _data column directly.
            path = getDataColumn(context, uri, null, null);
        }
        // Even a path that was found is rejected when the file can't be read, so the content is
        // copied instead.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        String copy = copyToCache(context, uri);
        // If copying fails, the possibly unreadable path, or null, is returned.
        return copy != null ? copy : path;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        // Returns the first row's _data value. Try-with-resources closes the cursor, and any
        // exception, such as a provider without that column, is printed and gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = null;
        // The provider's display name is preferred for the cache file name.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (name == null) {
            // Falls back to the last URI segment when the query fails or has no row.
            name = uri.getLastPathSegment();
        }
        if (name == null) {
            return null;
        }
        // Keeps only the text after the last '/', so "a/b.mp3" becomes "b.mp3". A cache file with
        // the same name is overwritten.
        File file = new File(context.getCacheDir(), name.substring(name.lastIndexOf('/') + 1));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            // Streams the content in 8 KB chunks until read returns -1.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any read or write failure is printed and gives null.
            e.printStackTrace();
            return null;
        }
    }
}
