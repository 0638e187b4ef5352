/*
 * Drives a downed-wire report through its screens against a local BackendServer. Two Robolectric
 * shadows replace device services: DeviceGeocoder answers every reverse lookup with one fixed
 * address, and QueuedWork keeps the intents that JobIntentService enqueues so the test can run the
 * address lookup itself. The main test fetches the report token from the outages tab and checks
 * that a place outside the served counties is refused with no further screen. It then walks
 * through onboarding, safety, map, comments, photos (one camera and one gallery picture) and
 * preview to the confirmation and the reports list. The second test runs the map's place search on
 * its own.
 */
package com.ixsanor.fpl.uimodule.outages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.JobIntentService;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import com.ixsanor.fpl.AppSession;
import com.ixsanor.fpl.R;
import com.ixsanor.fpl.network.responsepojos.RequestReportBradeNor;
import com.ixsanor.fpl.uimodule.home.activity.HomeActivity;
import com.ixsanor.fpl.uimodule.outages.bradenor.activity.BradeNorCommentsScreen;
import com.ixsanor.fpl.uimodule.outages.bradenor.activity.BradeNorConfirmation;
import com.ixsanor.fpl.uimodule.outages.bradenor.activity.BradeNorCustomSearch;
import com.ixsanor.fpl.uimodule.outages.bradenor.activity.BradeNorMap;
import com.ixsanor.fpl.uimodule.outages.bradenor.activity.BradeNorOnBoarding;
import com.ixsanor.fpl.uimodule.outages.bradenor.activity.BradeNorReports;
import com.ixsanor.fpl.uimodule.outages.bradenor.service.FetchAddressIntentService;
import com.ixsanor.fpl.utilities.AppWidePreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import backend.BackendServer;

/** A downed-wire report (the safety check, the hazard map, a camera and a gallery photo, a refusal, the confirmation) and the map's place search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {WireDownReportTest.DeviceGeocoder.class, WireDownReportTest.QueuedWork.class})
public class WireDownReportTest {
    /** The device's geocoder: every point lies on one made-up street in Florida. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Ignores the coordinates and the max count, so every map tap resolves to this single
         * address.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "410 Coral Ridge Dr, Palm Grove, FL 33410");
            address.setLocality("Palm Grove");
            address.setAdminArea("Florida");
            address.setPostalCode("33410");
            return List.of(address);
        }
    }

    /** The platform JobScheduler, keeping the work that JobIntentService enqueues: Robolectric runs none. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class QueuedWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static, so it collects every enqueued intent from all of this class's tests in the same
         * JVM; callers pick an intent out by its extras.
         */
        static final List<Intent> WORK = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            // The intent is kept before delegating, so the scheduler shadow still records the job,
            // and its return value is passed through unchanged.
            WORK.add(work.getIntent());
            return super.enqueue(job, work);
        }
    }

    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void aDownedWireIsReportedAndListedInMyReports() throws Exception {
        server = AppSession.startBackend();
        HomeActivity home = AppSession.loginToHome("sunny.fpl", "Palm2026!");
        home.findViewById(R.id.outagesTab).performClick();
        AppSession.waitUntil(() -> home.findViewById(R.id.f_oulReportOutage_btn_reportOutageDetails) != null
                && home.findViewById(R.id.f_oulReportOutage_btn_reportOutageDetails).isShown(), 300);
        // the "Report now." link (shown in storm mode) fetches the wire-down token, then opens the onboarding
        TextView link = home.findViewById(R.id.f_oulReportOutage_text_bradeNorDetails);
        ((Spannable) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Activity onboarding = OutageReportTest.next(home);
        assertEquals(BradeNorOnBoarding.class, onboarding.getClass());
        // The token the link fetched has been saved to preferences by the time the onboarding
        // opens.
        assertFalse(AppWidePreferences.getBradenorJwsToken(home).isEmpty());

        // a place outside the counties where reports are taken: the reply's refusal is shown, nothing is sent on
        FragmentActivity refused = sendFromOutside(home);
        AppSession.waitUntil(() -> refused.getSupportFragmentManager().findFragmentByTag("alert") != null, 300);
        TextView error = refused.getSupportFragmentManager().findFragmentByTag("alert").requireView().findViewById(R.id.dialog_body);
        assertTrue(error.getText().toString().startsWith("This location is outside the counties"));
        // No screen was started after the refusal, so the report went no further.
        assertNull(shadowOf(refused).getNextStartedActivity());

        onboarding.findViewById(R.id.onboarding_continue_button).performClick();
        Activity safety = OutageReportTest.next(onboarding);
        safety.findViewById(R.id.continue_btn).performClick();
        // The cast lets the test call onMapClick directly instead of tapping a map view.
        BradeNorMap map = (BradeNorMap) OutageReportTest.next(safety);
        // a tap on the map: its address comes from FetchAddressIntentService, run as the JobScheduler would
        map.onMapClick(new LatLng(26.8234, -80.1387));
        // onHandleWork is protected in JobIntentService, so the Method is looked up there and made
        // accessible; invoking it on the service instance runs FetchAddressIntentService's own
        // override.
        Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        // The address lookup is the queued intent that carries a RECEIVER extra; get() throws if
        // the tap queued no such intent.
        Intent lookUp = QueuedWork.WORK.stream().filter(w -> w.hasExtra("RECEIVER")).findFirst().get();
        // Runs the lookup synchronously on the test thread with a created service, in place of the
        // JobScheduler; the address comes from DeviceGeocoder.
        work.invoke(Robolectric.buildService(FetchAddressIntentService.class).create().get(), lookUp);
        // The button appears and the progress indicator hides once the address result has reached
        // the map.
        AppSession.waitUntil(() -> map.findViewById(R.id.use_selected_location).getVisibility() == View.VISIBLE
                && map.findViewById(R.id.map_progress).getVisibility() != View.VISIBLE, 100);
        map.findViewById(R.id.use_selected_location).performClick();
        Activity comments = OutageReportTest.next(map);
        ((EditText) comments.findViewById(R.id.locationDetailsInput)).setText("Line down across the driveway");
        comments.findViewById(R.id.submitButton).performClick();
        // The cast gives access to getSupportFragmentManager, which choosePhotoSource uses to find
        // the source dialog.
        AppCompatActivity photos = (AppCompatActivity) OutageReportTest.next(comments);
        // Granted ahead of the camera choice, so the app finds the permission already held.
        shadowOf(photos.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registering an activity for ACTION_IMAGE_CAPTURE makes the capture intent resolvable in
        // the shadow package manager.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(photos.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // button_positive picks the camera; the returned intent is the one started for a result.
        Intent capture = choosePhotoSource(photos, R.id.button_positive);
        // the camera app writes its picture to the file the app names (files-path "files")
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path begins with /files/, which maps to getFilesDir(), so stripping
        // that prefix turns /files/a.jpg into filesDir/a.jpg; the JPEG bytes are written there as
        // a camera would write them.
        Files.write(new File(photos.getFilesDir(), output.getPath().substring("/files/".length())).toPath(), jpeg());
        // The camera result carries no data because the picture is already in the file; it becomes
        // photo number 1.
        handBack(photos, capture, new Intent(), 1);
        // button_negative picks the gallery.
        Intent pick = choosePhotoSource(photos, R.id.button_negative);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Opening this content URI through the resolver now yields these JPEG bytes; the stream
        // can be read only once.
        shadowOf(photos.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg()));
        // The gallery result names the picture by URI in its data; it becomes photo number 2.
        handBack(photos, pick, new Intent().setData(picture), 2);
        photos.findViewById(R.id.home_primary_button).performClick();
        Activity preview = OutageReportTest.next(photos);
        // Both photos must reach the preview.
        assertEquals(2, ((RecyclerView) preview.findViewById(R.id.imageRecycler)).getAdapter().getItemCount());
        preview.findViewById(R.id.sendButton).performClick();
        Activity confirmation = OutageReportTest.next(preview);
        assertEquals(BradeNorConfirmation.class, confirmation.getClass());

        confirmation.findViewById(R.id.viewReportsButton).performClick();
        Activity reports = OutageReportTest.next(confirmation);
        assertEquals(BradeNorReports.class, reports.getClass());
        RecyclerView list = reports.findViewById(R.id.wire_down_reports_list);
        // The list fills after a fetch, so the adapter may be null or empty at first.
        AppSession.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 300);
        // Exactly one report is listed; the refused Orlando report is not among them.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aPlaceSearchListsTheMatchingAddressesInTheServiceState() throws Exception {
        server = AppSession.startBackend();
        // the map opens the search with its two keys; the keypad's Search asks the geocoder (code 34)
        Intent fromMap = new Intent(RuntimeEnvironment.getApplication(), BradeNorCustomSearch.class)
                .putExtra("BRADENOR_GCP_KEYS", "map-key").putExtra("BRADENOR_GCP_SEARH_KEY", "search-key");
        BradeNorCustomSearch search = Robolectric.buildActivity(BradeNorCustomSearch.class, fromMap).setup().get();
        EditText input = search.findViewById(R.id.search_input);
        input.setText("Banyan");
        // onEditorAction with IME_ACTION_SEARCH acts as the keypad's Search key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.search_result_list);
        // Results arrive asynchronously, so the wait ends as soon as the adapter has any item.
        AppSession.waitUntil(() -> list.getAdapter().getItemCount() > 0, 300);
        // "Banyan" must give exactly two addresses.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** The comments, photos (skipped) and preview screens from the intent the map builds for a place in Orlando; Send tapped. */
    private static FragmentActivity sendFromOutside(Activity home) throws Exception {
        // An Orlando location, outside the counties the server accepts, filled in the way the map
        // would fill it.
        RequestReportBradeNor location = new RequestReportBradeNor();
        location.setLatitude("28.5383");
        location.setLongitude("-81.3792");
        location.setAddressLine1("400 S Orange Ave");
        location.setAddressLine2("");
        location.setCity("Orlando");
        location.setState("FL");
        location.setZip("32801");
        // The request goes into a Bundle under WIRE_DOWN_REQUEST, and that Bundle travels as the
        // "bundle" extra alongside the check-status flag.
        Bundle bundle = new Bundle();
        bundle.putParcelable("WIRE_DOWN_REQUEST", location);
        Intent fromMap = new Intent(home, BradeNorCommentsScreen.class).putExtra("OUTAGE_CHECKSTATUS_BRADENOR", true)
                .putExtra("bundle", bundle);
        Activity comments = Robolectric.buildActivity(BradeNorCommentsScreen.class, fromMap).setup().get();
        ((EditText) comments.findViewById(R.id.locationDetailsInput)).setText("Line down across the driveway");
        comments.findViewById(R.id.submitButton).performClick();
        Activity photos = OutageReportTest.next(comments);
        // Tapping the title moves on without adding photos.
        photos.findViewById(R.id.home_title_text).performClick();
        Activity preview = OutageReportTest.next(photos);
        preview.findViewById(R.id.sendButton).performClick();
        // The caller waits for the refusal alert that this send produces.
        return (FragmentActivity) preview;
    }

    /** The photo tile, then a source in its dialog: returns the intent sent for the picture. */
    private static Intent choosePhotoSource(AppCompatActivity photos, int button) throws Exception {
        // Tapping the photo tile opens the source dialog, which is then found by its tag
        // "imageSource".
        photos.findViewById(R.id.home_body_layout).performClick();
        // Gives the dialog time to be shown before it is looked up.
        AppSession.waitUntil(() -> false, 5);
        ((DialogFragment) photos.getSupportFragmentManager().findFragmentByTag("imageSource")).requireView()
                .findViewById(button).performClick();
        // Returns the intent the chosen source started for a result; reading .intent throws if
        // none was started.
        return shadowOf(photos).getNextStartedActivityForResult().intent;
    }

    /** Hands the picture back and waits until the screen lists it as photo number count. */
    private static void handBack(Activity photos, Intent sent, Intent result, int count) throws Exception {
        // Delivers RESULT_OK and the result to the activity under the request code that sent was
        // started with.
        shadowOf(photos).receiveResult(sent, Activity.RESULT_OK, result);
        RecyclerView list = photos.findViewById(R.id.home_item_list);
        // The list updates after the picture is read, so the wait ends when it holds count items.
        AppSession.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count, 100);
        assertEquals(count, list.getAdapter().getItemCount());
    }

    private static byte[] jpeg() {
        // A 640 by 480 bitmap filled with one color; under the class's NATIVE graphics mode,
        // compress writes real JPEG data at quality 90.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 60, 40));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
