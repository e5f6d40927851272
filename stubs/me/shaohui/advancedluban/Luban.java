// Stand-in for the AdvancedLuban image compressor, written from this app's callers; not the real library.
// launch runs on the calling thread: decode, scale the longest side down to at most 1280 px, write a
// JPEG into the cache dir and report it; a null, missing or undecodable file reports onError.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private final Context context;
    private final File file;

    private Luban(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, file);
    }

    /** The app only asks for gear 4 (longest side at most 1280 px), which is what launch does. */
    public Luban putGear(int gear) {
        return this;
    }

    public void launch(OnCompressListener listener) {
        listener.onStart();
        File out;
        try {
            out = compressToCache();
        } catch (IOException e) {
            listener.onError(e);
            return;
        }
        listener.onSuccess(out);
    }

    private File compressToCache() throws IOException {
        if (file == null || !file.isFile())
            throw new FileNotFoundException("no image file: " + file);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (side / options.inSampleSize > MAX_SIDE)
            options.inSampleSize *= 2;
        Bitmap bitmap = side > 0 ? BitmapFactory.decodeFile(file.getPath(), options) : null;
        if (bitmap == null)
            throw new IOException("cannot decode image: " + file);
        File out = File.createTempFile("luban_", ".jpg", context.getCacheDir());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
