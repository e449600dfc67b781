package ru.rentazo.ukmobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import ru.rentazo.ukmobile.UkApp;

import static ru.rentazo.ukmobile.utils.Constants.MAX_IMAGE_PX_SIZE_IF_NEED_COMPRESS;
import static ru.rentazo.ukmobile.utils.Constants.SIZE_MB_FILE;

public class BitmapUtils {

    /** resize the image
     * @param resourceBitmap - original bitmap
     * @param maxSize - max output at the biggest size
     * @return resized bitmap
     */
    public static Bitmap resize(Bitmap resourceBitmap, int maxSize) {
        // Returns the same bitmap object when both sides already fit within maxSize.
        Bitmap resizeBitmap = resourceBitmap;
        int width = resizeBitmap.getWidth();
        int height = resizeBitmap.getHeight();
        if (height > maxSize || width > maxSize) {
            // The longer side becomes maxSize and the other keeps the ratio, truncated. 3000x2000
            // with 1440 gives ratio 1.5 and 1440x960, and 2000x3000 gives 960x1440. Square images
            // take the else branch.
            float bitmapRatio = (float)width / (float) height;
            if (bitmapRatio > 1) {
                width = maxSize;
                height = (int) (width / bitmapRatio);
            } else {
                height = maxSize;
                width = (int) (height * bitmapRatio);
            }
            resizeBitmap = Bitmap.createScaledBitmap(resizeBitmap, width, height, true);
        }
        return resizeBitmap;
    }

    /** method download bitmap from file
     * @param context - context
     * @param uri - uri of image
     * @return - bitmap of image, or null if it can't be read
     */
    public static Bitmap fromFile(Context context, Uri uri) {
        // Any read or decode failure is swallowed and yields null. decodeStream also returns null
        // for data that is not an image.
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception mistakeReadFile) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception mistakeClosedInputStream) {}
            }
        }
        return bitmap;
    }

    /** method get current photo orientation
     * @param context - context
     * @param srcUri - image file uri
     * @return rotate degrees
     * */
    public static int getOrientationPhoto(UkApp context, Uri srcUri) {
        try {
            int orientation = 0;
            // Below API 24 no EXIF is read and the result is always 0; this ExifInterface
            // constructor takes an InputStream only from API 24.
            if (Build.VERSION.SDK_INT >= 24 && context.getContentResolver() != null) {
                InputStream fileInputStream = context.getContentResolver().openInputStream(srcUri);
                if (fileInputStream != null) {
                    try {
                        // read the orientation from the image's EXIF data
                        orientation = new ExifInterface(fileInputStream)
                                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    } finally {
                        fileInputStream.close();
                    }
                }
            }
            // Only the three pure rotations map to degrees; flipped or transposed orientations
            // give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            return 0;
        }
        return 0;
    }

    /**
     * returns the bitmap rotated by the given value
     * @param source - input image
     * @param value - rotate degrees
     * @return rotated output image
     */
    public static Bitmap rotate(Bitmap source, float value) {
        Matrix matrix = new Matrix();
        matrix.postRotate(value);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**the main operation to prepare the photo before sending to the server
     * @param context - context
     * @param srcUri - original image's uri
     * @param isCompressed - true if user choosies to compress image
     * @return file that's prepared to send
     */
    public static File formatBitmap(UkApp context, Uri srcUri, boolean isCompressed) {
        // Returns null when there is no uri, the image cannot be decoded, or the file cannot be
        // written.
        if (srcUri == null) {
            return null;
        }
        // create bitmap image from file
        Bitmap inputBitmap = fromFile(context, srcUri);
        if (inputBitmap == null) {
            return null;
        }

        // rotate image if need
        int rotate = getOrientationPhoto(context, srcUri);
        if (rotate != 0) {
            inputBitmap = rotate(inputBitmap, rotate);
        }

        File outputFile;
        ByteArrayOutputStream outputStream;
        // compress if original bigger than MAX_IMAGE_PX_SIZE_IF_NEED_COMPRESS
        if (isCompressed && (inputBitmap.getWidth() > MAX_IMAGE_PX_SIZE_IF_NEED_COMPRESS ||
                inputBitmap.getHeight() > MAX_IMAGE_PX_SIZE_IF_NEED_COMPRESS)) {
            // resize to MAX_IMAGE_PX_SIZE_IF_NEED_COMPRESS
            Bitmap resizeBitmap = resize(inputBitmap, MAX_IMAGE_PX_SIZE_IF_NEED_COMPRESS);
            // compress to 50 percent
            outputStream = createByteArrayStream(resizeBitmap, 50);
            float size = outputStream.toByteArray().length / 1024f; //Byte to KB
            // if size still more than SIZE_MB_FILE(KB) compress again with a quality derived from the size
            if (size > SIZE_MB_FILE) {
                // Quality scales down from the first pass's 50 by how far it is over SIZE_MB_FILE.
                // 2048 KB gives 50 / 2 = 25, and 1200 KB gives 42.
                int percentForCompress = (int) (50f / (size / SIZE_MB_FILE));
                if (percentForCompress > 100) percentForCompress = 100;
                outputStream = createByteArrayStream(resizeBitmap, percentForCompress);
            }
            // create file
            outputFile = writeToFile(context, outputStream.toByteArray());
            // recycle bitmap
            resizeBitmap.recycle();
        } else {
            // just create file from source image
            outputStream = createByteArrayStream(inputBitmap, 100);
            // Taken when compression is off or both sides already fit, so the image is re-encoded
            // as JPEG at quality 100 even with compression on.
            outputFile = writeToFile(context, outputStream.toByteArray());
            // recycle bitmap
            inputBitmap.recycle();
        }
        return outputFile;
    }

    /** set value into ByteArrayOutputStream
     * @param resourceBitmap bitmap to set into
     * @param percentQuality percent for quality output bitmap file
     * @return ByteArrayOutputStream
     */
    private static ByteArrayOutputStream createByteArrayStream(Bitmap resourceBitmap, int percentQuality) {
        // Always JPEG, so any transparency is lost. Quality runs from 0 to 100.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        resourceBitmap.compress(Bitmap.CompressFormat.JPEG, percentQuality, outputStream);
        return outputStream;
    }

    /** method write byte array into file
     * the file is placed in the app's external files directory
     *
     * @param context - context
     * @param data - data for creating file
     * @return written file, or null on failure
     */
    private static File writeToFile(UkApp context, byte[] data) {
        // The name has no extension and comes from the hash of the current time.
        String f_name = "uk_f_" + (new Date().hashCode());
        // App-specific external directory, which needs no storage permission.
        File file = new File( context.getExternalFilesDir(null), f_name);

        try(FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data);
            fos.flush();
        } catch(IOException ex) {
            // A partly written file is removed, so a failure leaves no file and returns null.
            if (file.exists()) file.delete();
            ex.printStackTrace();
            return null;
        }
        return file;
    }

}
