package com.mivorio.dev660614.app755829;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate; the open and query methods rely on it being there.
     */
    private AssetManager assets;

    @Override
    public int delete(Uri uri, String where, String whereArgs[]) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Fixed for every URI, whatever the asset actually contains.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    private static String buildErrorMessage(Uri uri) {
        // Uses the application singleton rather than getContext, and formats the URI into the
        // message.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // openFd only works for assets stored uncompressed in the package; a compressed asset
        // throws IOException, which is reported here as FileNotFoundException.
        String path = uri.getPath().substring(1); // strip leading slash
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Same lookup as openAssetFile; the MIME filter and the options bundle are not consulted.
        String path = uri.getPath().substring(1); // strip leading slash
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The size stays 0 when the asset can't be opened, and a zero size drops the SIZE column
        // instead of reporting 0.
        long fileSize = 0;
        String path = uri.getPath().substring(1); // strip leading slash
        if (path != null) {
            try {
                AssetFileDescriptor afd = assets.openFd(path);
                if (afd != null) {
                    fileSize = afd.getLength();
                    // The descriptor is opened only to read its length and is closed straight
                    // away.
                    afd.close();
                }
            } catch (IOException e) {
                //ignore! File size will be returned as 0
            }
        }
        // The column order must match the row values below: name, optional size, MIME type, data.
        String projections[] = (fileSize==0L)
                ? new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA}
                : new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA};

        MatrixCursor cursor = new MatrixCursor(projections);

        if (fileSize != 0L) {
            // DATA holds only the last path segment, the file name, rather than a filesystem path.
            cursor.addRow(new Object[] {uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String whereArgs[]) {
        return 0;
    }
}
