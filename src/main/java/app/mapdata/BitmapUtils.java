package app.mapdata;

import images.ImageItem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import com.ixsanor.fpl.common.FPLApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

public abstract class BitmapUtils
{
    /**
     * Calculate an inSampleSize for use in a [BitmapFactory.Options] object when decoding
     * bitmaps using the decode* methods from [BitmapFactory]. This implementation does not
     * ensure a power of 2 is returned for inSampleSize.
     *
     * @param options   An options object with out* params already populated (run through a decode* method with inJustDecodeBounds==true
     * @param reqWidth  The requested width of the resulting bitmap
     * @param reqHeight The requested height of the resulting bitmap
     * @return The value to be used for inSampleSize
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Only the shorter side is divided by its requested size. For 4000x3000 against 1000x1000,
        // this gives round(3000 / 1000) = 3. It can also round to 0, for example 4000x1400 against
        // 1000x3000 gives round(0.47) = 0, and BitmapFactory treats values below 1 as 1.
        if ((height > reqHeight) || (width > reqWidth)) {
            // Calculate ratios of height and width to requested height and width
            if(width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }

        return inSampleSize;
    }

    /**
     * Keeps only the uploaded items in a new list. A null or empty list is left as it is.
     */
    public static void filterImageList(Context context)
    {
        if((((FPLApplication) context.getApplicationContext()).getImageList() != null)
            && !((FPLApplication) context.getApplicationContext()).getImageList().isEmpty())
        {
            ArrayList<ImageItem> arrayList = new ArrayList<>();
            for(ImageItem item: ((FPLApplication) context.getApplicationContext()).getImageList()) {
                if(item.isUploaded())
                    arrayList.add(item);
            }
            ((FPLApplication) context.getApplicationContext()).setImageList(arrayList);
        }
    }

    // Finds a JPEG quality that keeps the compressed image within 200 KB and stores it in the application
    public static Bitmap compressBitmap(Bitmap inputBitmap, @NonNull Context context, boolean reset)
    {
        FPLApplication application = (FPLApplication) context.getApplicationContext();
        int qual = application.imageQuality;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        inputBitmap.compress(Bitmap.CompressFormat.JPEG, qual, stream);
        byte[] in = stream.toByteArray();
        if(in.length > 200 * 1024) {
            // Each pass lowers the quality by 1, 5 or 10, depending on the ratio, until the output
            // fits in 200 KB. With steps of 10 from 100, the qualities tried are 100, 90, 80 and
            // so on.
            do {
                stream = new ByteArrayOutputStream();
                inputBitmap.compress(Bitmap.CompressFormat.JPEG, qual, stream);
                in = stream.toByteArray();
                // The ratio is computed with floating-point division, so it can take fractional
                // values.
                float rawRatio = (float) in.length / (inputBitmap.getWidth() * inputBitmap.getHeight() * 4);
                int q = 0;
                if(rawRatio > 12) {
                    q = qual - 1;
                } else if(rawRatio > 10.4) {
                    q = qual - 5;
                } else {
                    q = qual - 10;
                }
                // When the next step would go below 0, quality 0 is stored even if the last output
                // was still over 200 KB.
                if(q < 0) {
                    qual = 0;
                    break;
                }
                if(in.length <= 200 * 1024) {
                    break;
                }
                qual = q;
            } while(true);
        }
        // The bitmap comes back unchanged. Only the quality found is kept on the application for
        // later compressions.
        application.imageQuality = qual;
        return inputBitmap;
    }

    public static File getTempImageFile(@NonNull Context context)
    {
        File dir = context.getFilesDir().getAbsoluteFile();
        File ndir = new File(dir, "bradenor");
        ndir.mkdirs();
        File[] files = ndir.listFiles();
        // Every regular file in bradenor is deleted first, so any earlier temp image is lost. If
        // listFiles returns null, for example because the directory could not be made, this
        // throws.
        for(File f: Objects.requireNonNull(files)) {
            if(!f.isDirectory())
                //noinspection ResultOfMethodCallIgnored
                f.delete();
        }

        File file = new File(ndir, "temporary.jpg");
        try {
            //noinspection ResultOfMethodCallIgnored
            file.createNewFile();
        } catch(Exception ignored) {
        }
        // The file is returned even if createNewFile failed.
        return file;
    }

    /**
     * Crop the give bitmap as square image
     */
    public static Bitmap cropToSquare(Bitmap bitmap)
    {
        // Takes a centred square with the length of the shorter side. For 400x300, x = 200 - 150 =
        // 50 and the result is 300x300.
        if(bitmap.getWidth() >= bitmap.getHeight()) {
            return Bitmap.createBitmap(
                    bitmap,
                    bitmap.getWidth() / 2 - bitmap.getHeight() / 2,
                    0,
                    bitmap.getHeight(),
                    bitmap.getHeight()
            );
        } else {
            return Bitmap.createBitmap(
                    bitmap,
                    0,
                    bitmap.getHeight() / 2 - bitmap.getWidth() / 2,
                    bitmap.getWidth(),
                    bitmap.getWidth()
            );
        }
    }

    @SuppressWarnings("unused")
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight)
    {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the out* sizes are filled and no pixels are allocated.
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeFile(path, options);
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing orientation tag, or an IOException that leaves rotate at 0, both lead to
            // no rotation.
            rotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL
            );
        } catch(IOException ioe) {
            ioe.printStackTrace();
        }
        try {
            src = rotateBitmap(src, rotate);
        } catch(IOException ioe) {
            ioe.printStackTrace();
        }
        return src;
    }

    public static Bitmap rotateBitmap(Bitmap src, int rotate) throws IOException
    {
        // Maps the EXIF orientation to a rotation in degrees
        switch(rotate) {
            case ExifInterface.ORIENTATION_ROTATE_90: // rotation 90
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180: // rotation 180
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270: // rotation 270
                rotate = 270;
                break;
            default:
                rotate = 0;
                break;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    public static void deleteTempImage(@NonNull Context context)
    {
        try {
            File dir = context.getApplicationContext().getFilesDir().getAbsoluteFile();
            File ndir = new File(dir, "bradenor/temporary.jpg");
            if(ndir.exists())
                //noinspection ResultOfMethodCallIgnored
                ndir.delete();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static int dpToPx(@NonNull Context context, float dp)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 10dp at density 2.625 gives 26.25 +
        // 0.5, which truncates to 26.
        return (int) (dp * scale + 0.5f);
    }

    public static File getTempImageFileRef(@NonNull Context context)
    {
        File dir = context.getApplicationContext().getFilesDir().getAbsoluteFile();
        return new File(dir, "bradenor/temporary.jpg");
    }

    public static Bitmap loadMapImage(@NonNull Context context)
    {
        File dir = context.getApplicationContext().getFilesDir().getAbsoluteFile();
        File ndir = new File(dir, "map/Map.jpg");
        Bitmap bmp = null;
        // Returns null when Map.jpg is missing or cannot be decoded.
        try(FileInputStream fis = new FileInputStream(ndir)) {
            bmp = BitmapFactory.decodeStream(fis);
        } catch(IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    public static void recycleImageList(@NonNull Context context)
    {
        if((((FPLApplication) context.getApplicationContext()).getImageList() != null)
            && !((FPLApplication) context.getApplicationContext()).getImageList().isEmpty())
        {
            for(ImageItem item: ((FPLApplication) context.getApplicationContext()).getImageList()) {
                // Every bitmap is recycled before the list is cleared, so none of them can be
                // drawn afterwards. An item without a bitmap throws here.
                item.getBitmap().recycle();
            }
            ((FPLApplication) context.getApplicationContext()).getImageList().clear();
        }
    }

    public static void saveMapImage(Bitmap bmp, @NonNull Context context)
    {
        File dir = context.getFilesDir().getAbsoluteFile();
        File ndir = new File(dir, "map");
        ndir.mkdirs();

        File file = new File(ndir, "Map.jpg");
        try {
            //noinspection ResultOfMethodCallIgnored
            file.createNewFile();
        } catch(Exception ignored) {
        }

        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            // Overwrites Map.jpg at full JPEG quality.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeStreamToTempFile(Context context, InputStream in)
    {
        // The input stream is closed in every case. The output goes to a freshly emptied bradenor
        // directory.
        try {
            File imageFile = BitmapUtils.getTempImageFile(context);

            OutputStream out = null;
            try {
                out = new FileOutputStream(imageFile);
            } catch(FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[4096];
                int len;
                while((len = in.read(buf)) != -1) {
                    Objects.requireNonNull(out);
                    out.write(buf, 0, len);
                }
                Objects.requireNonNull(out);
                out.flush();
            } catch(IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    Objects.requireNonNull(out);
                    out.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            try {
                in.close();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }
}
