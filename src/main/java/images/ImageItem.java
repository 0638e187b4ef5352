package images;

import android.graphics.Bitmap;

/**
 * One photo picked for an outage report: the compressed bitmap, the JPEG quality it was compressed
 * at and whether it was uploaded.
 */
public class ImageItem {

    private Bitmap bitmap;

    /**
     * Kind of attachment, such as "image".
     */
    private String type;

    /**
     * JPEG quality, 0 to 100, used again when the bitmap is compressed for upload.
     */
    private int quality;

    private boolean uploaded;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
