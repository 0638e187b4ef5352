/*
 * Runs the screen where the user attaches up to five photos to an outage report, taken with the
 * camera or picked from the gallery, and then moves on to a preview, a cancel dialog or the skip
 * path. onCreate inflates the binding, creates the presenter with this activity as its view, reads
 * the extras, lays out the views and registers the two result launchers. A camera result or a
 * gallery pick leaves the photo in a temporary file and hands control to
 * presenter.onImageAvailable; processCapturedImage then decodes that file and ImageLoadTask
 * compresses it off the UI thread before appending an ImageItem to imageList. imageList is the
 * shared state that drives the strip, the title and the buttons. It is copied into FPLApplication
 * before leaving for the preview or cancel screens.
 */
package com.ixsanor.fpl.uimodule.outages.bradenor.imageupload.activity;

import imageupload.ImageUploadPresenter;
import imageupload.ImageUploadView;

import adapter.ImageAdapter;

import images.ImageItem;

import app.mapdata.BitmapUtils;
import app.mapdata.BradeNorUtils;

import app.billing.binding.HomeListBinding;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.CustomDialogWithTwoButtons;
import com.ixsanor.fpl.customviews.CustomProgressDialog;
import com.ixsanor.fpl.network.responsepojos.RequestReportBradeNor;
import com.ixsanor.fpl.uimodule.outages.bradenor.activity.BradeNorCancelDialog;
import com.ixsanor.fpl.uimodule.outages.bradenor.activity.BradeNorPreview;
import com.ixsanor.fpl.uimodule.outages.bradenor.activity.BradeNorReports;
import com.ixsanor.fpl.uimodule.outages.bradenor.activity.BradeNorSafetyCheck;
import com.ixsanor.fpl.utilities.AnalyticsTracker;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BradeNorImageUploadActivity extends BaseActivity implements ImageUploadView, View.OnClickListener {
    /**
     * Created in onCreate before setupViews, because setupViews and every click handler call into
     * it.
     */
    ImageUploadPresenter presenter;
    /**
     * Report data taken from the launch bundle under "WIRE_DOWN_REQUEST"; it stays null when no
     * bundle was passed, and every later use checks for that.
     */
    private RequestReportBradeNor reportRequest;
    /**
     * Forwarded unchanged to every screen this activity starts.
     */
    private boolean checkStatusBradeNor=false;
    HomeListBinding binding;
    /**
     * Raw list of ImageItem entries added by ImageLoadTask; its size caps new photos at five and
     * decides between showing the strip and showing the summary.
     */
    ArrayList imageList;
    ActivityResultLauncher cameraLauncher;
    private ActivityResultLauncher galleryLauncher;
    private int screenWidth;

    /**
     * Leaves the flag at false unless the extra is present.
     */
    private void readIntentExtras() {
        if (getIntent().hasExtra("OUTAGE_CHECKSTATUS_BRADENOR")) {
            checkStatusBradeNor = getIntent().getBooleanExtra("OUTAGE_CHECKSTATUS_BRADENOR", false);
        }
    }

    /**
     * Both launchers use the generic start-for-result contract, so each callback gets the raw
     * ActivityResult and does its own checks.
     */
    private void registerResultLaunchers() {
        cameraLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onCameraResult(result)
        );

        galleryLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onGalleryResult(result)
        );
    }

    /**
     * Only RESULT_OK counts, because the camera writes into the file passed as EXTRA_OUTPUT and a
     * cancelled capture leaves nothing to process.
     */
    private void onCameraResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            showPhotoControls();
        }
    }

    /**
     * No result-code check here; a cancelled pick gives null data, which makes requireNonNull
     * throw inside handleSelectedImage, and that exception is only logged.
     */
    private void onGalleryResult(ActivityResult result) {
        handleSelectedImage(result.getData());
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onReportsClicked(View v) {
        openReports();
    }


    private void onDismissClicked(View v) {
        dismissSafetyBanner();
    }

    private void setupViews() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        screenWidth = dm.widthPixels;
        // Both the strip and the summary take 40% of the screen height; a 2000 px tall display
        // gives 800 px.
        height = height * 40 / 100;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.itemList.getLayoutParams();
        layoutParams.height = height;
        layoutParams.topMargin = BitmapUtils.dpToPx(this, 20.0F);
        LinearLayout.LayoutParams summaryLayoutParams = (LinearLayout.LayoutParams) binding.summaryLayout.getLayoutParams();
        summaryLayoutParams.height = height;
        binding.actionLayout.setVisibility(View.GONE);

        BradeNorUtils.setWarningText(BradeNorImageUploadActivity.this);
        ((TextView) findViewById(ResourceIds.toolbarTitle)).setText(AppUtil.getPrefText(this, "bradenor_upload_image_screen_title", getResources().getString(ResourceIds2.bradenorUploadImageScreenTitle)));

        // The five views here share onClick, which tells them apart by identity; the toolbar
        // buttons below use their own method references.
        binding.secondaryButton.setOnClickListener(this);
        binding.primaryButton.setOnClickListener(this);
        binding.bodyLayout.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
        binding.counterText.setOnClickListener(this);

        findViewById(ResourceIds.backButton).setOnClickListener(this::onBackClicked);
        findViewById(ResourceIds.reportsButton).setOnClickListener(this::onReportsClicked);
        findViewById(ResourceIds.closeBannerButton).setOnClickListener(this::onDismissClicked);
        // imageList is created before presenter.refreshImages so the list exists before any
        // refresh.
        imageList = new ArrayList();
        // Horizontal layout so the added photos scroll sideways in one row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.itemList.setLayoutManager(layoutManager);
        presenter.refreshImages();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, LayoutIds.activityBradeNorImageUpload);

        presenter = new ImageUploadPresenter(this);
        readIntentExtras();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            reportRequest = bundle.getParcelable("WIRE_DOWN_REQUEST");
        }
        setupViews();
        registerResultLaunchers();
        AnalyticsTracker.trackEventOnce("Bradenor Upload View", null);
    }

    /**
     * Hides the banner for now; the static flag keeps it hidden on every later onResume.
     */
    void dismissSafetyBanner() {
        findViewById(ResourceIds.safetyBanner).setVisibility(View.GONE);
        // Clears a static flag shared with BradeNorSafetyCheck, so onResume keeps the banner
        // hidden on later visits.
        BradeNorSafetyCheck.safetyCheckActive=false;
    }

    /**
     * position must be a valid index in imageList. The list is redrawn first, then the strip or
     * summary is toggled and the title is updated, and only then is the confirm dialog dismissed.
     */
    void removeImage(int position, DialogFragment e) {
        imageList.remove(position);
        presenter.refreshImages();
        if (imageList.isEmpty()) {
            binding.summaryLayout.setVisibility(View.VISIBLE);
            binding.itemList.setVisibility(View.GONE);
        } else {
            binding.summaryLayout.setVisibility(View.GONE);
            binding.itemList.setVisibility(View.VISIBLE);
        }
        updateTitle();
        e.dismiss();
    }

    @Override
    public void confirmDeleteImage(int position) {
        CustomDialogWithTwoButtons dialog = new CustomDialogWithTwoButtons();
        dialog.setButtonPositveText(getResources().getString(ResourceIds2.deleteImagePositive));
        dialog.setButtonNegativeText(getResources().getString(ResourceIds2.deleteImageNegative));
        dialog.setBody(getResources().getString(ResourceIds2.deleteImageAlertBody));
        dialog.setTitle(AppUtil.getLabel(getApplicationContext(), "bradenor","bradenor_delete_image_alert_Title",getResources().getString( ResourceIds2.deleteImageAlertTitle)));
        dialog.setCustomDialogClickListener(new CustomDialogWithTwoButtons.CustomDialogClickListener() {
            @Override
            public void onDialogOkClick(DialogFragment e) {
                removeImage(position, e);
            }

            @Override
            public void onDialogNegativeClick(DialogFragment e) {
                e.dismiss();
            }
        });
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved.
        getSupportFragmentManager().beginTransaction().add(dialog, "infoAlert").commitAllowingStateLoss();
    }

    @Override
    public void openCamera() {
        // Without CAMERA permission this asks for it with request code 101;
        // onRequestPermissionsResult calls openCamera again once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Request permission dynamically
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.CAMERA},
                    101
            );

        } else {
            // Permission already granted, open camera
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Nothing happens when no app can handle the capture intent or when the temporary file
            // cannot be made.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = BitmapUtils.getTempImageFile(this);
                } catch (Exception e) {
                    AppLog.logException(e);
                }
                if (photoFile != null) {
                    // The file is shared through a FileProvider whose authority is the package
                    // name, so the camera app can write the full-size photo to it.
                    Uri photoURI = FileProvider.getUriForFile(
                            this,
                            getApplicationContext().getPackageName(),
                            photoFile
                    );
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    cameraLauncher.launch(takePictureIntent);
                }
            }
        }
    }

    /**
     * Changes the bottom bar to its photo-taken state, with Next shown and the title text set to
     * cancel, then tells the presenter a new image is waiting.
     */
    void showPhotoControls() {
        binding.actionLayout.setVisibility(View.GONE);
        binding.counterText.setVisibility(View.VISIBLE);
        binding.secondaryButton.setVisibility(View.GONE);
        binding.primaryButton.setVisibility(View.VISIBLE);
        binding.titleText.setText(getResources().getString(ResourceIds2.cancel));
        binding.bodyLayout.setVisibility(View.VISIBLE);
        presenter.onImageAvailable();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 101 matches the request code used in openCamera. An empty grantResults array, which can
        // come from an interrupted request, counts as a denial.
        if (requestCode == 101) {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Permission granted, open camera
                openCamera();
            } else {
                // Permission denied
                Toast.makeText(this,
                        "Camera permission is required to capture images",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


    // Processes a bitmap on a background thread and shows the result on the UI thread
    public static class ImageLoadTask {
        /**
         * Shown while the image is processed; onImageProcessed dismisses it.
         */
        final CustomProgressDialog progressDialog = new CustomProgressDialog();
        /**
         * A single-thread executor runs the two submitted tasks one after the other, so
         * awaitResult only starts after processImage has run.
         */
        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        /**
         * Held weakly so a pending task does not keep a closed activity alive; execute stops early
         * if it has already been collected.
         */
        private final WeakReference activityRef;

        ImageLoadTask(BradeNorImageUploadActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        private static void showUploadError(BradeNorImageUploadActivity activity) {
            Toast.makeText(activity, AppUtil.getPrefText(activity, "bradenor_photoupload_failed_thirdparty_images", activity.getResources().getString(ResourceIds2.bradenorPhotoUploadFailed)), Toast.LENGTH_SHORT).show();
        }

        /**
         * Runs on the executor thread. Only the first bitmap is used, and the quality recorded on
         * the item is the 100 written to the application just before.
         */
        private static Bitmap processImage(BradeNorImageUploadActivity activity, Bitmap[] bitmaps) {
            Bitmap bitmap = null;
            try {
                FPLApplication fplApplication = (FPLApplication) activity.getApplicationContext();
                fplApplication.imageQuality = 100;
                bitmap = bitmaps[0];

                ImageItem item = new ImageItem();
                bitmap = BitmapUtils.compressBitmap(bitmap, activity.getApplicationContext(), false);
                item.setBitmap(bitmap);
                item.setType("image");
                item.setQuality(fplApplication.imageQuality);
                item.setUploaded(false);
                // The list and the tag are changed on the UI thread, since the adapter and views
                // read them there; the tag stores the index of the new item, for example 2 after a
                // third photo.
                activity.runOnUiThread(() -> {
                    activity.imageList.add(item);
                    activity.binding.bodyLayout.setTag(activity.imageList.size() - 1);
                });
            } catch (Exception ex) {
                activity.runOnUiThread(() -> showUploadError(activity));
            }
            return bitmap;
        }

        /**
         * A null result skips the preview image and the refresh, but the progress dialog is
         * dismissed either way.
         */
        private void onImageProcessed(Bitmap result, BradeNorImageUploadActivity activity) {
            if (result != null) {
                activity.binding.arrowImage.setImageBitmap(result);
                activity.presenter.refreshImages();
            }
            progressDialog.dismissAllowingStateLoss();
        }

        /**
         * Blocks on the executor thread until processImage finishes, then passes the bitmap to the
         * UI thread.
         */
        private void awaitResult(Future future, BradeNorImageUploadActivity activity) {
            try {
                Bitmap result = (Bitmap) future.get();
                activity.runOnUiThread(() -> onImageProcessed(result, activity));
            } catch (InterruptedException interruptedException) {
                // Restores the interrupt flag after catching the interruption, so the thread still
                // reports that it was interrupted.
                Thread.currentThread().interrupt();
                AppLog.logException(interruptedException);
            } catch (Exception e) {
                AppLog.logException(e);
            }

        }

        /**
         * Each ImageLoadTask works once: execute shuts the executor down after queuing, and the
         * queued tasks still run to completion.
         */
        public void execute(Bitmap... params) {
            BradeNorImageUploadActivity activity = (BradeNorImageUploadActivity) activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            progressDialog.setCancelable(false);
            // The dialog is shown before any work is queued, so it is already up while the image
            // is processed.
            activity.presenter.showProgressDialog(progressDialog, activity.getResources().getString(ResourceIds2.processingImage), activity);

            Future future = executor.submit(() -> {
                return processImage(activity, params);
            });
            executor.submit(() -> {
                awaitResult(future, activity);
            });
            executor.shutdown();
        }
    }

    @Override
    public void processCapturedImage() {
        try {
            // The photo is decoded down toward a 320 dp square before processing; on a display
            // where dpToPx doubles values this target is 640 px.
            int targetSize = BitmapUtils.dpToPx(this, 320.0F);

            File tempImageFile = BitmapUtils.getTempImageFileRef(this);

            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(
                    tempImageFile.getPath(),
                    targetSize,
                    targetSize
            );

            // A null decode leaves the list unchanged and opens no progress dialog.
            if (bitmap != null) {
                new ImageLoadTask(this).execute(bitmap);
            }

        } catch (Exception e) {
            Toast.makeText(
                    this,
                    AppUtil.getPrefText(
                            this,
                            "bradenor_photoupload_failed_thirdparty_images",
                            getResources().getString(ResourceIds2.bradenorPhotoUploadFailed)
                    ),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    @Override
    public void openPreview() {
        ((FPLApplication) getApplication()).setImageList(imageList);
        Intent intent = new Intent(this, BradeNorPreview.class);
        if (null != reportRequest) {
            // The report is marked as having images only when at least one photo is in the list.
            reportRequest.setimageuploadEnable(imageList != null && !imageList.isEmpty());
        }
        intent.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", checkStatusBradeNor);
        Bundle bundle = new Bundle();
        bundle.putParcelable("WIRE_DOWN_REQUEST", reportRequest);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void startPhotoUpload() {
        ((FPLApplication) getApplication()).setImageList(imageList);
        // Acts only while the secondary button reads the upload-photo text (any case); with other
        // text the call just copies the list.
        if (binding.secondaryButton.getText().toString().equalsIgnoreCase(getResources().getString(ResourceIds2.uploadPhoto))) {
            presenter.showImageSourceDialog(this);
            if (null != reportRequest) {
                reportRequest.setimageuploadEnable(imageList != null && !imageList.isEmpty());
            }
        }
    }

    @Override
    public void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        // The result arrives in onGalleryResult, which passes the returned Intent to
        // handleSelectedImage.
        galleryLauncher.launch(photoPickerIntent);
    }

    /**
     * Copies the picked image into the temporary file that processCapturedImage later reads, then
     * switches the bottom bar the same way showPhotoControls does. Any failure, including a null
     * Intent or a null Uri, is logged and leaves the controls unchanged.
     */
    void handleSelectedImage(Intent data) {
        binding.actionLayout.setVisibility(View.GONE);
        try {
            InputStream is = getContentResolver().openInputStream(Objects.requireNonNull(Objects.requireNonNull(data).getData()));
            BitmapUtils.writeStreamToTempFile(this, is);
            presenter.onImageAvailable();
            binding.counterText.setVisibility(View.VISIBLE);
            binding.secondaryButton.setVisibility(View.GONE);
            binding.primaryButton.setVisibility(View.VISIBLE);
            binding.titleText.setText(getResources().getString(ResourceIds2.cancel));
            binding.bodyLayout.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            AppLog.logException(e);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result refreshes the title; other results are ignored here.
        if (resultCode == RESULT_CANCELED) {
            updateTitle();
        }
    }

    @Override
    public void refreshImageList() {
        // A new adapter is built on every refresh, so it always reflects the current contents and
        // order of imageList.
        ImageAdapter imageAdpter = new ImageAdapter(imageList, new ImageAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position, View view) {
                presenter.onImageClicked(position);
            }
        }, getApplicationContext(), screenWidth);
        binding.itemList.setAdapter(imageAdpter);

        if (!imageList.isEmpty()) {
            binding.itemList.setVisibility(View.VISIBLE);
            // Scrolls to the newest photo, which is the last one added.
            binding.itemList.scrollToPosition(imageList.size() - 1);
            binding.summaryLayout.setVisibility(View.GONE);
            binding.primaryButton.setVisibility(View.VISIBLE);
            binding.secondaryButton.setVisibility(View.GONE);
            binding.counterText.setVisibility(View.VISIBLE);

        } else {
            binding.itemList.setVisibility(View.GONE);
            binding.summaryLayout.setVisibility(View.VISIBLE);
            binding.titleText.setText(getResources().getString(ResourceIds2.skip));
            binding.primaryButton.setVisibility(View.GONE);
            binding.secondaryButton.setVisibility(View.VISIBLE);
            binding.counterText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.secondaryButton) {
            presenter.onUploadPhotoClicked();
        } else if (v == binding.primaryButton) {
            presenter.onNextClicked();
        } else if (v == binding.titleText) {
            presenter.onSkipClicked();
        } else if (v == binding.bodyLayout || v == binding.counterText) {
            // Limits the list to five images: with five or more it shows the maximum-reached alert
            // and opens no image source dialog.
            if (imageList != null && imageList.size() >= 5) {
                presenter.showAlert(AppUtil.getLabel(getApplicationContext(), "bradenor", "bradenor_max_images_selected_alert_Body", getResources().getString(ResourceIds2.maxImagesSelectedAlertBody)), AppUtil.getLabel(getApplicationContext(), "bradenor", "bradenor_max_images_selected_alert_Title", getResources().getString(ResourceIds2.maxImagesSelectedAlertTitle)), this);

            } else
                presenter.showImageSourceDialog(this);
        }
    }

    @Override
    public void updateTitle() {
        try {
            // A null or empty list shows the default upload title; any images switch it to the
            // images-added title.
            if (null == imageList || imageList.isEmpty()) {
                ((TextView) findViewById(ResourceIds.toolbarTitle)).setText(AppUtil.getPrefText(this, "bradenor_upload_image_screen_title", getResources().getString(ResourceIds2.bradenorUploadImageScreenTitle)));
            } else {
                ((TextView) findViewById(ResourceIds.toolbarTitle)).setText(getResources().getString(ResourceIds2.bradenorImagesAddedTitle));
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Override
    public void cancelOrSkip() {
        ((FPLApplication) getApplication()).setImageList(imageList);
        // The title reads "Cancel" after a photo has been taken or picked, which opens the cancel
        // dialog; any other text, such as the skip label, goes to the preview.
        if (binding.titleText.getText().toString().equalsIgnoreCase("Cancel")) {
            Intent i = new Intent(this, BradeNorCancelDialog.class);
            i.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", checkStatusBradeNor);
            startActivity(i);
            AnswerWrapper.CustomEvent("BRADENOR_CANCEL_READYTOSEND");
            AnalyticsTracker.trackEventWithSuffix("app.cancel", null);
        } else {
            AnswerWrapper.CustomEvent("BRADENOR_UPLOAD_PHOTO_SKIP");
            Intent i = new Intent(this, BradeNorPreview.class);
            i.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", checkStatusBradeNor);
            if (null != reportRequest) {
                // Same rule as openPreview: the report is marked only when the list holds at least
                // one image.
                reportRequest.setimageuploadEnable(imageList != null && !imageList.isEmpty());
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("WIRE_DOWN_REQUEST", reportRequest);
            i.putExtra("bundle", bundle);
            startActivity(i);
        }
    }

    /**
     * Opens the reports screen from this flow.
     */
    void openReports() {
        Intent intent = new Intent(BradeNorImageUploadActivity.this, BradeNorReports.class);
        intent.putExtra("OUTAGE_CHECKSTATUS_BRADENOR", checkStatusBradeNor);
        // These extras tell BradeNorReports it was opened from this flow and should not offer
        // another report.
        intent.putExtra("WIREDOWNNAVIGATION", true);
        intent.putExtra("SHOWREPORTANOTHER", false);
        startActivity(intent);
    }

    @Override
    public void setTitleText(String titleText) {
        ((TextView) findViewById(ResourceIds.toolbarTitle)).setText(titleText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the list on every return to this screen, since removals or other screens may
        // have changed it.
        presenter.refreshImages();
        // Hides the safety banner whenever the static safety-check flag is false, for example
        // after dismissSafetyBanner.
        if (!BradeNorSafetyCheck.safetyCheckActive) {
            findViewById(ResourceIds.safetyBanner).setVisibility(View.GONE);
        }
    }

}
