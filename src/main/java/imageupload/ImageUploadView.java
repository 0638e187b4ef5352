package imageupload;

/**
 * The photo screen of a wire-down report, as driven by {@link ImageUploadPresenter}.
 */
public interface ImageUploadView {

    void confirmDeleteImage(int position);

    void openCamera();

    void openGallery();

    void processCapturedImage();

    void openPreview();

    void startPhotoUpload();

    void refreshImageList();

    void updateTitle();

    void cancelOrSkip();

    void setTitleText(String titleText);
}
