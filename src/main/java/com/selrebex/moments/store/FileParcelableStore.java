/*
 * Persists Parcelable objects as private app files, one file per store name and content key,
 * optionally with a numbered slot. Saving marshals the object into a Parcel and writes the raw
 * bytes. Loading reads the whole file back, unmarshals it and reads the Parcelable with this
 * class's class loader. A missing file loads as null, and a file that fails to load or save is
 * deleted, so later loads return null.
 */
package com.selrebex.moments.store;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileParcelableStore implements ParcelableStore {
    private final Context context;

    public FileParcelableStore(Context context) {
        this.context = context;
    }

    /**
     * File names take the form store$key#slot; for example, ("trail", "day", 2) gives trail$day#2,
     * and the unslotted overload drops the #slot part.
     */
    private static String keyOf(String storeName, String contentKey, int slot) {
        return storeName + "$" + contentKey + "#" + slot;
    }

    private static String keyOf(String storeName, String contentKey) {
        return storeName + "$" + contentKey;
    }

    /**
     * Copies the stream in reads of up to 512 bytes until read returns a non-positive count; it
     * returns null rather than an empty array when nothing was read, and it leaves the stream
     * open.
     */
    public static byte[] readAll(InputStream fis) throws IOException {
        byte[] buff = new byte[512];
        ByteArrayOutputStream baos = null;
        while (true) {
            int bytesRead = fis.read(buff);
            if (bytesRead > 0) {
                if (baos == null) {
                    baos = new ByteArrayOutputStream(1024);
                }
                baos.write(buff, 0, bytesRead);
            } else {
                return baos != null ? baos.toByteArray() : null;
            }
        }
    }

    private <T extends Parcelable> T loadFile(String key) {
        // try-with-resources closes the input on every path, including the catch branches.
        try (FileInputStream fis = this.context.openFileInput(key)) {
            Parcel p = Parcel.obtain();
            byte[] data = readAll(fis);
            // An empty file makes readAll return null, so data.length throws and the generic catch
            // below deletes the file.
            p.unmarshall(data, 0, data.length);
            p.setDataPosition(0);
            Parcelable parcel = p.readParcelable(FileParcelableStore.class.getClassLoader());
            p.recycle();
            return (T) parcel;
        } catch (FileNotFoundException e) {
            return null;
        } catch (Exception e) {
            Log.e("LocalLDStore", "loadError", e);
            // Removing a file that exists but cannot be parsed means later loads return null
            // instead of failing on it again.
            this.context.deleteFile(key);
            return null;
        }
    }

    @Override
    public final <T extends Parcelable> T load(String storeName, String contentKey) {
        return (T) loadFile(keyOf(storeName, contentKey));
    }

    @Override
    public final <T extends Parcelable> T loadAt(String storeName, String contentKey, int slot) {
        return (T) loadFile(keyOf(storeName, contentKey, slot));
    }

    private <T extends Parcelable> void saveFile(T keyData, String key) {
        FileOutputStream fos = null;
        try {
            try {
                // MODE_PRIVATE truncates any existing file, so the earlier contents are gone as
                // soon as saving starts.
                fos = this.context.openFileOutput(key, Context.MODE_PRIVATE);
                Parcel p = Parcel.obtain();
                p.writeParcelable(keyData, 0);
                byte[] data = p.marshall();
                p.recycle();
                fos.write(data);
                // fos is closed here on success and in the catch on an Exception; the outer
                // handler closes it and rethrows only for throwables that are not Exceptions.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                Log.e("LocalLDStore", "storeError", e);
                // A partly written file is deleted, so a failed save leaves no file instead of a
                // truncated one.
                this.context.deleteFile(key);
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            }
        } catch (Throwable t) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw t;
        }
    }

    @Override
    public final <T extends Parcelable> void store(T keyData, String storeName, String contentKey) {
        saveFile(keyData, keyOf(storeName, contentKey));
    }

    @Override
    public final <T extends Parcelable> void storeAt(T keyData, String storeName, String contentKey, int slot) {
        saveFile(keyData, keyOf(storeName, contentKey, slot));
    }

    @Override
    public final void remove(String storeName, String contentKey, Integer slot) {
        // A null slot removes the unslotted file; otherwise the file for that slot is removed.
        this.context.deleteFile(slot != null ? keyOf(storeName, contentKey, slot.intValue()) : keyOf(storeName, contentKey));
    }
}
