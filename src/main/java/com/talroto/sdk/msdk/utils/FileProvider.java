package com.talroto.sdk.msdk.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands the app's files to other apps (the package installer) as content://authority/name/path,
 * for the roots its manifest entry names in the meta-data android.support.FILE_PROVIDER_PATHS
 * (files-path, cache-path, external-path, external-files-path, external-cache-path).
 */
public class FileProvider extends ContentProvider {

    private static final String META_DATA_PATHS = "android.support.FILE_PROVIDER_PATHS";

    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            // Canonical paths resolve ".." and symlinks, so the prefix test compares real
            // locations.
            String path = file.getCanonicalPath();
            for (Map.Entry<String, File> root : getRoots(context, authority).entrySet()) {
                String rootPath = root.getValue().getCanonicalPath();
                // The trailing "/" stops a root /files from matching /files2 and excludes the root
                // directory itself.
                if (path.startsWith(rootPath + "/")) {
                    return new Uri.Builder().scheme("content").authority(authority)
                            .encodedPath(Uri.encode(root.getKey()) + "/" + Uri.encode(path.substring(rootPath.length() + 1), "/"))
                            .build();
                }
            }
        } catch (Exception e) {
            // A failure while reading the roots, such as an authority with no provider, is
            // rethrown with its cause.
            throw new IllegalArgumentException("Failed to find a root of " + authority + " for " + file, e);
        }
        throw new IllegalArgumentException("Failed to find a root of " + authority + " for " + file);
    }

    private static Map<String, File> getRoots(Context context, String authority) throws Exception {
        Map<String, File> roots = new HashMap<>();
        PackageManager pm = context.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        XmlResourceParser in = info.loadXmlMetaData(pm, META_DATA_PATHS);
        int type;
        // Only start tags are handled. Unknown tag names, including the root element, leave base
        // null and are skipped.
        while ((type = in.next()) != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            File base = null;
            switch (in.getName()) {
                case "files-path": base = context.getFilesDir(); break;
                case "cache-path": base = context.getCacheDir(); break;
                case "external-path": base = Environment.getExternalStorageDirectory(); break;
                // These two can return null when external storage is unavailable, which drops that
                // root.
                case "external-files-path": base = context.getExternalFilesDir(null); break;
                case "external-cache-path": base = context.getExternalCacheDir(); break;
            }
            String path = in.getAttributeValue(null, "path");
            if (base != null) {
                // With no path attribute the name maps to the base directory itself. A repeated
                // name keeps the last entry.
                roots.put(in.getAttributeValue(null, "name"), path == null ? base : new File(base, path));
            }
        }
        return roots;
    }

    private File getFileForUri(Uri uri) throws Exception {
        // The first segment is the root name. The rest of the encoded path follows "/name/", hence
        // the +2. Example: "/files/apk/a.apk" with name "files" gives substring(7) = "apk/a.apk".
        String name = uri.getPathSegments().get(0);
        File root = getRoots(getContext(), uri.getAuthority()).get(name);
        File file = new File(root, Uri.decode(uri.getEncodedPath().substring(name.length() + 2))).getCanonicalFile();
        // The check runs after canonicalization, so ".." or a symlink cannot reach a file outside
        // the root.
        if (!file.getPath().startsWith(root.getCanonicalPath() + "/")) {
            throw new SecurityException("Outside the configured root: " + uri);
        }
        return file;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // The file is always opened read-only, whatever mode is requested.
            return ParcelFileDescriptor.open(getFileForUri(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // APK files get the package-archive type. Extensions that MimeTypeMap doesn't know fall
        // back to octet-stream.
        return "apk".equals(ext) ? "application/vnd.android.package-archive" : mime != null ? mime : "application/octet-stream";
    }

    @Override
    public boolean onCreate() {
        // Nothing needs setting up, since roots are read on each call.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external deletes");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}
