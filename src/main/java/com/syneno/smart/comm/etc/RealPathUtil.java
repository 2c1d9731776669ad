/*
 * Turns a content or file Uri into a filesystem path string, choosing a strategy by SDK level in
 * getRealPath. Below API 11 it queries the ContentResolver directly, up to API 18 it goes through
 * a CursorLoader, and from API 19 it uses getDocumentPath. getDocumentPath first handles document
 * Uris by authority (external storage, downloads, media), then the content and file schemes, and
 * returns null for anything else. Every data-column helper asks for a single-column projection and
 * reads that column from the first row. decodeXor is a standalone character transform that the
 * lookups in this file do not call.
 */
package com.syneno.smart.comm.etc;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.core.R;

import app.ui.JsonResponseBase;

public class RealPathUtil {


    @SuppressLint("NewApi")
    public static String getDocumentPath(Context context, Uri uri){

        // isDocumentUri exists only from API 19, so the SDK check must come first and
        // short-circuit it on older devices.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)){
            // EXTERNAL STORAGE DOCS
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(JsonResponseBase.decodeXor(""));

                // split[0] is the type prefix of the document id and split[1] the remainder. An id
                // without the separator gives a single element, and reading split[1] then throws
                // ArrayIndexOutOfBoundsException.
                final String type = split[0];

                // An external-storage document whose type does not match falls out of the if chain
                // and reaches the final return null.
                if (R.m("").equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + JsonResponseBase.decodeXor("") + split[1];
                }
            }
            // DOWNLOADS DOC
            else if (isDownloadsDocument(uri)) {

                final String id = DocumentsContract.getDocumentId(uri);
                // Long.valueOf throws NumberFormatException if the downloads document id is not
                // numeric.
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse(R.m("")), Long.valueOf(id));

                return getDataColumn(context, contentUri, null, null);
            }
            // MEDIA DOC
            else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(JsonResponseBase.decodeXor(""));
                final String type = split[0];

                Uri contentUri = null;
                if (R.m("").equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (JsonResponseBase.decodeXor("").equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (R.m("").equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                JsonResponseBase.decodeXor("");
                final String selection = R.m("");
                // The part of the id after the separator is the only argument bound to the
                // selection.
                final String[] selectionArgs = new String[] { split[1] };

                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        }
        // MediaStore (and general)
        else if (JsonResponseBase.decodeXor("").equalsIgnoreCase(uri.getScheme())) {
            // Return the remote address
            if (isGooglePhotosUri(uri))
                return uri.getLastPathSegment();

            return getDataColumn(context, uri, null, null);
        }
        // File
        else if (R.m("").equalsIgnoreCase(uri.getScheme())) {

            // A file-scheme Uri already carries the path, so no query is needed.
            return uri.getPath();
        }
        return null;
    }

    @SuppressLint("NewApi")
    public static String getDataColumnLoader(Context context, Uri contentUri) {

        String path = null;
        String[] proj = { R.m("") };
        CursorLoader loader = new CursorLoader( context, contentUri, proj, null, null, null);
        // loadInBackground runs the query synchronously on the calling thread.
        Cursor cursor = loader.loadInBackground();

        if( cursor != null ){
            int column_index =
                    cursor.getColumnIndexOrThrow(JsonResponseBase.decodeXor(""));
            // The result of moveToFirst is not checked, so this assumes the cursor has at least
            // one row.
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        }
        return path;
    }

    /**
     * Returns the requested column of the first matching row, or null when the query returns no
     * cursor or no rows.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {

        Cursor cursor = null;
        JsonResponseBase.decodeXor("");
        String[] projection = { R.m("") };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(JsonResponseBase.decodeXor(""));
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Has no null or empty-cursor checks. In this file it is called only from getRealPath, below
     * API 11.
     */
    public static String getDataColumnSimple(Context context, Uri contentUri) {
        String[] projection = { R.m("") };
        Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(JsonResponseBase.decodeXor(""));
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    public static String getRealPath(Context context, Uri contentUri){

        String realPath = null;
        // For example, API 15 takes the loader branch and API 19 or higher takes getDocumentPath.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ) {
            // SDK < Api11

            realPath = getDataColumnSimple(context, contentUri);
        }else if( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ){
            // SDK >= 11 && SDK < 19
            realPath = getDataColumnLoader(context, contentUri);
        } else{

            realPath = getDocumentPath(context, contentUri);
        }
        return realPath;
    }

    /**
     *
     * @param uri The Uri to check.
     * @return Whether the Uri is an external storage document.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        // A Uri with a null authority yields false, since equals(null) is false.
        return JsonResponseBase.decodeXor("").equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri is a downloads document.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return R.m("").equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri is a media document.
     */
    public static boolean isMediaDocument(Uri uri) {
        return R.m("")
                .equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri is a remote photo Uri.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return R.m("")
                .equals(uri.getAuthority());
    }

    /**
     * 받은 값을 decode하여 리턴한다.
     */
    public static String decodeXor(String msg) {
        // Characters are XORed alternately with two keys, starting from the end
        char[] decoded = new char[msg.length()];
        // The key depends on distance from the end. For length 5, indices 4, 2 and 0 use 0x22 and
        // indices 3 and 1 use 0x6a. For length 4, indices 3 and 1 use 0x22 and indices 2 and 0 use
        // 0x6a. Running the method twice restores the input.
        int length = msg.length() - 1;
        while (length >= 0)
        {
            decoded[length] = ((char) (msg.charAt(length) ^ 0x22));
            length--;
            // Stops an odd-length input from reading charAt(-1) on its last step.
            if (length < 0) {
                break;
            }
            decoded[length] = ((char) (msg.charAt(length) ^ 0x6a));
            length--;
        }
        return new String(decoded);
    }
}
