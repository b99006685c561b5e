// Stands in for Luban: writes a down-sampled JPEG copy of each image into the target dir, off the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private int ignoreKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        public Builder load(List<File> list) {
            files.addAll(list);
            return this;
        }

        /** Files of at most this many KB are passed on unchanged. */
        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener l) {
            listener = l;
            return this;
        }

        /** Each file gets onStart, then onSuccess with its result or onError. */
        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            // With no target dir, output goes straight into the cache dir, while Luban itself
            // writes into a luban_disk_cache folder inside it.
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            List<File> todo = new ArrayList<>(files);
            OnCompressListener l = listener;
            new Thread(() -> {
                for (File f : todo) {
                    if (l != null) main.post(l::onStart);
                    try {
                        File out = compress(f, dir);
                        if (l != null) main.post(() -> l.onSuccess(out));
                    } catch (Throwable t) {
                        if (l != null) main.post(() -> l.onError(t));
                    }
                }
            }, "luban").start();
        }

        private File compress(File src, File dir) throws IOException {
            if (src.length() <= ignoreKb * 1024L) return src;
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(src.getPath(), o);
            if (o.outWidth <= 0 || o.outHeight <= 0) throw new IOException("Not an image: " + src);
            o.inJustDecodeBounds = false;
            // The sample size doubles until the longer side is at most 1280. Luban itself picks
            // the scale from the image's aspect ratio and also turns JPEGs by their EXIF
            // orientation, which this stub does not do.
            o.inSampleSize = 1;
            while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) o.inSampleSize *= 2;
            Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), o);
            if (bitmap == null) throw new IOException("Cannot decode: " + src);
            if (!dir.exists() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            File out = new File(dir, "luban_" + System.nanoTime() + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            } finally {
                bitmap.recycle();
            }
            return out;
        }
    }
}
