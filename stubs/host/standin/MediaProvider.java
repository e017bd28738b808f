// Stand-in for Android's media provider (MediaStore), which Robolectric does not have: see README.
// The start and the tests register it under the "media" authority as a part of the host. It keeps
// image rows in memory and their bytes in files, and does the insert, write, update, query and
// delete that the app asks of MediaStore.Images.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MediaProvider extends ContentProvider {
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.IS_PENDING};
    private final List<ContentValues> rows = new ArrayList<>();
    private File folder;

    @Override
    public boolean onCreate() {
        folder = new File(getContext().getCacheDir(), "media-standin");
        return folder.mkdirs() || folder.isDirectory();
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = rows.size() + 1;
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.Images.Media._ID, id);
        File file = new File(folder, id + "_" + values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        try {
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        if (!row.containsKey(MediaStore.Images.Media.IS_PENDING)) {
            row.put(MediaStore.Images.Media.IS_PENDING, 0);
        }
        rows.add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = row(uri);
        if (row == null) {
            return 0;
        }
        row.putAll(values);
        return 1;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> found = new ArrayList<>();
        ContentValues one = row(uri);
        if (one != null) {
            found.add(one);
        } else if (!isItem(uri)) {
            rows.stream().filter(r -> r != null).forEach(found::add);
        }
        // Any order starting with DATE_MODIFIED sorts ascending here, even with DESC, which
        // MediaStore would honour by putting the newest first.
        if (sortOrder != null && sortOrder.startsWith(MediaStore.Images.Media.DATE_MODIFIED)) {
            found.sort(Comparator.comparing((ContentValues r) -> r.getAsLong(MediaStore.Images.Media.DATE_MODIFIED)));
        }
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ContentValues row = row(uri);
        if (row == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        return ParcelFileDescriptor.open(new File(row.getAsString(MediaStore.Images.Media.DATA)),
                ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        ContentValues row = row(uri);
        if (row == null) {
            return 0;
        }
        // The slot stays, emptied, so that the ids handed out after it still name their rows.
        rows.set((int) ContentUris.parseId(uri) - 1, null);
        new File(row.getAsString(MediaStore.Images.Media.DATA)).delete();
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        ContentValues row = row(uri);
        return row == null ? null : row.getAsString(MediaStore.Images.Media.MIME_TYPE);
    }

    private static boolean isItem(Uri uri) {
        return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
    }

    private ContentValues row(Uri uri) {
        if (!isItem(uri)) {
            return null;
        }
        long id = ContentUris.parseId(uri);
        return id >= 1 && id <= rows.size() ? rows.get((int) id - 1) : null;
    }
}
