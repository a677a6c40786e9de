// Stand-in for the system media store under Robolectric: content://media/external/images/media lists the pictures in one folder.
package hik.stub.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The images table of the media store, read from a folder: one row per .jpg/.jpeg/.png file, with
 * _id, _data (absolute path), _size, _display_name, mime_type, date_added and date_modified (file
 * time in seconds). Selections of the form "mime_type=? or mime_type=?" are honoured, and an order
 * "date_modified desc" / "date_added desc" sorts newest first; anything else keeps file-name order.
 *
 * <pre>
 *   FolderMediaStore.install(new File("/path/to/pictures"));   // one call, inside a Robolectric run
 * </pre>
 */
public class FolderMediaStore extends ContentProvider {
    private static final String[] ALL_COLUMNS = {
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED};

    private static volatile File folder;

    /** Registers the store for the authority "media" and points it at {@code pictures}. */
    public static void install(File pictures) {
        folder = pictures;
        Robolectric.buildContentProvider(FolderMediaStore.class).create(MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null ? ALL_COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        File dir = folder;
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return cursor;
        }
        List<String> mimes = selection != null && selection.contains(MediaStore.Images.Media.MIME_TYPE)
                && selectionArgs != null ? Arrays.asList(selectionArgs) : null;
        List<File> pictures = new ArrayList<>();
        for (File file : files) {
            String mime = mimeOf(file);
            if (file.isFile() && mime != null && (mimes == null || mimes.contains(mime))) {
                pictures.add(file);
            }
        }
        pictures.sort(Comparator.comparing(File::getName));
        String order = sortOrder == null ? "" : sortOrder.toLowerCase(Locale.ROOT);
        if (order.startsWith("date_") && order.endsWith("desc")) {
            pictures.sort(Comparator.comparingLong(File::lastModified).reversed());
        }
        long id = 1;
        for (File file : pictures) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = value(columns[i], file, id);
            }
            cursor.addRow(row);
            id++;
        }
        return cursor;
    }

    private static Object value(String column, File file, long id) {
        switch (column) {
            case MediaStore.Images.Media._ID:
                return id;
            case MediaStore.Images.Media.DATA:
                return file.getAbsolutePath();
            case MediaStore.Images.Media.SIZE:
                return file.length();
            case MediaStore.Images.Media.DISPLAY_NAME:
                return file.getName();
            case MediaStore.Images.Media.MIME_TYPE:
                return mimeOf(file);
            case MediaStore.Images.Media.DATE_ADDED:
            case MediaStore.Images.Media.DATE_MODIFIED:
                return file.lastModified() / 1000;
            default:
                return null;
        }
    }

    private static String mimeOf(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
