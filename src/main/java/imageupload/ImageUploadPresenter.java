/*
 * Turns taps on the photo screen into calls on ImageUploadView and shows that screen's dialogs,
 * keeping no state besides the view. Each on-method forwards to a single view method,
 * refreshImages reloads the list before the title, and the image-source dialog ends in openCamera
 * or openGallery. The dialog methods cast the given activity to FragmentActivity, so they need an
 * activity of that kind. They commit with state loss allowed, so they can run even after the
 * activity's state has been saved.
 */
package imageupload;

import com.ixsanor.fpl.R;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixsanor.fpl.customviews.CustomDialogFragment;
import com.ixsanor.fpl.customviews.CustomDialogWithTwoButtons;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.utilities.AppUtil;

/**
 * Decides what the photo screen does on each tap; the screen keeps the photos.
 */
public class ImageUploadPresenter {

    /**
     * The photo screen.
     */
    private final ImageUploadView view;

    public ImageUploadPresenter(ImageUploadView view) {
        this.view = view;
    }

    public void refreshImages() {
        view.refreshImageList();
        view.updateTitle();
    }

    /**
     * A photo was taken or picked and sits in the temporary file.
     */
    public void onImageAvailable() {
        view.processCapturedImage();
    }

    /**
     * A tap on a photo only asks for confirmation; whether and how it is removed is up to the
     * view.
     */
    public void onImageClicked(int position) {
        view.confirmDeleteImage(position);
    }

    public void onUploadPhotoClicked() {
        view.startPhotoUpload();
    }

    public void onNextClicked() {
        view.openPreview();
    }

    public void onSkipClicked() {
        view.cancelOrSkip();
    }

    /**
     * Lets the customer take a photo or pick one from the gallery.
     */
    public void showImageSourceDialog(Activity activity) {
        CustomDialogWithTwoButtons dialog = new CustomDialogWithTwoButtons();
        // The title, body and both button texts come from AppUtil.getLabel under the "bradenor"
        // group, each given a string resource as its last argument.
        dialog.setTitle(AppUtil.getLabel(activity, "bradenor", "bradenor_image_source_title", activity.getString(R.string.bradenorImageSourceTitle)));
        dialog.setBody(AppUtil.getLabel(activity, "bradenor", "bradenor_image_source_body", activity.getString(R.string.bradenorImageSourceBody)));
        dialog.setButtonPositveText(AppUtil.getLabel(activity, "bradenor", "bradenor_image_source_camera", activity.getString(R.string.bradenorImageSourceCamera)));
        dialog.setButtonNegativeText(AppUtil.getLabel(activity, "bradenor", "bradenor_image_source_gallery", activity.getString(R.string.bradenorImageSourceGallery)));
        dialog.setCustomDialogClickListener(new CustomDialogWithTwoButtons.CustomDialogClickListener() {
            @Override
            public void onDialogOkClick(DialogFragment dialogFragment) {
                // Both buttons dismiss first, allowing state loss, and then start the chosen
                // source: positive is the camera, negative the gallery.
                dialogFragment.dismissAllowingStateLoss();
                view.openCamera();
            }

            @Override
            public void onDialogNegativeClick(DialogFragment dialogFragment) {
                dialogFragment.dismissAllowingStateLoss();
                view.openGallery();
            }
        });
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(dialog, "imageSource").commitAllowingStateLoss();
    }

    public void showAlert(String body, String title, Activity activity) {
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setBody(body);
        dialog.setTitle(title);
        dialog.setButtonText("OK");
        // The alert is added only while the activity is neither finishing nor destroyed; the other
        // two dialog methods add theirs without this check.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(dialog, "alert").commitAllowingStateLoss();
        }
    }

    /**
     * The text is the tag of the dialog, as the other screens show their progress dialogs.
     */
    public void showProgressDialog(CustomProgressDialog dialog, String text, Activity activity) {
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(dialog, text).commitAllowingStateLoss();
    }
}
