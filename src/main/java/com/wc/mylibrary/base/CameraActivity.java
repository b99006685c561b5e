/*
 * A base activity for getting a photo. showMineAvatarDialog records the wanted size and offers a
 * choice of gallery or camera. The camera writes into a cache file shared through FileProvider; if
 * launching throws SecurityException, the activity requests CAMERA and retries once the permission
 * is granted. onActivityResult turns either result into a cache file, decodes it downsampled to
 * the recorded size, and passes the Bitmap and File to fromCamera or fromGallery. photoFile
 * carries the camera's target file from openCamera to onActivityResult.
 */
package com.wc.mylibrary.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.FileIOUtils;
import com.wc.mylibrary.R;
import com.wc.mylibrary.dialog.MineAvatarDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes a picture with the camera or picks one from the gallery, then hands it to
 * fromCamera/fromGallery as a Bitmap of about width x height and the File it came from.
 */
public abstract class CameraActivity extends BaseActivity {

    /**
     * This code serves both as the activity request code and as the permission request code, so
     * onRequestPermissionsResult can recognise the camera retry.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_GALLERY = 1002;

    private int width, height;
    private File photoFile;

    protected abstract void fromCamera(Bitmap bitmap, File file);

    protected abstract void fromGallery(Bitmap bitmap, File file);

    public void showMineAvatarDialog(int width, int height) {
        this.width = width;
        this.height = height;
        MineAvatarDialog dialog = new MineAvatarDialog(this, R.style.dialog);
        dialog.setBackChoose(album -> {
            if (album) {
                openGallery();
            } else {
                openCamera();
            }
        });
        dialog.show();
    }

    private File newFile(String prefix) {
        // Internal cache is used when external cache is unavailable, and the millisecond timestamp
        // keeps successive names apart.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    private void openCamera() {
        photoFile = newFile("camera_");
        // FileProvider.getUriForFile needs a provider declared with this authority (package name
        // plus ".fileprovider") whose paths include the chosen cache directory.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (SecurityException e) {
            // CAMERA is declared but not granted yet
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The retry creates a new photoFile. If the permission is denied, the capture is
            // simply dropped.
            openCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture ends here, and neither hook is called.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            if (requestCode == REQUEST_CAMERA && photoFile != null) {
                // A camera that ignores EXTRA_OUTPUT returns only a thumbnail under "data".
                if (photoFile.length() == 0 && data != null && data.getExtras() != null
                        && data.getExtras().get("data") instanceof Bitmap) {
                    try (OutputStream out = new FileOutputStream(photoFile)) {
                        ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                }
                // decode returns null for a file that isn't a readable image, and in that case
                // fromCamera is not called.
                Bitmap bitmap = decode(photoFile);
                if (bitmap != null) {
                    fromCamera(bitmap, photoFile);
                }
            } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
                File file = newFile("gallery_");
                // The content URI is copied into a cache file of its own, so the subclass gets a
                // real File and not only a URI.
                FileIOUtils.writeFileFromIS(file, getContentResolver().openInputStream(data.getData()));
                Bitmap bitmap = decode(file);
                if (bitmap != null) {
                    fromGallery(bitmap, file);
                }
            }
        } catch (IOException e) {
            // Any read or write failure, including a URI that can't be opened, is only logged, and
            // neither hook is called.
            e.printStackTrace();
        }
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps it at least width x height.
     */
    private Bitmap decode(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // The sample doubles while the next halving still meets both targets. For 4000x3000 with a
        // target of 800x600 it goes to 2, then to 4 (1000x750), and stops before 8 because 500 <
        // 800.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
