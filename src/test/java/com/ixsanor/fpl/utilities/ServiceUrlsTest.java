/*
 * Checks how ServiceUrls builds the URL for endpoint 1 from the user type saved in
 * AppWidePreferences, and how toBackendUrl swaps the host for the value of the fpl.backend system
 * property.
 */
package com.ixsanor.fpl.utilities;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host a service call goes to: regional for GULF users, main otherwise, and the stand-in's setting over both. */
@RunWith(RobolectricTestRunner.class)
public class ServiceUrlsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearSetting() {
        // The property is process-wide, so it is cleared after each test to keep it out of the
        // next one.
        System.clearProperty("fpl.backend");
    }

    @Test
    public void gulfUsersGoToTheRegionalHostAndOthersToTheMainOne() {
        System.setProperty("fpl.backend", "http://127.0.0.1:8089");
        AppWidePreferences.setUserType(context, "GULF");
        String gulf = ServiceUrls.resolveEndpointUrl(1);
        assertEquals(ServiceUrls.getGulfUrl() + "cs/regional/ssp/v1/accountservices/mobile/account/login-account-summary?mediaChannel=ANDRD", gulf);
        assertEquals("http://127.0.0.1:8089/cs/regional/ssp/v1/accountservices/mobile/account/login-account-summary?mediaChannel=ANDRD",
                ServiceUrls.toBackendUrl(gulf));

        AppWidePreferences.setUserType(context, "FPL");
        // The same call now gives a different URL, so the saved type is read again on each call.
        String fpl = ServiceUrls.resolveEndpointUrl(1);
        assertEquals(false, fpl.startsWith(ServiceUrls.getGulfUrl()));
        assertEquals(true, ServiceUrls.toBackendUrl(fpl).startsWith("http://127.0.0.1:8089/cs/customer/v1/accountservices/resources/loginNew"));
    }

    @Test
    public void withoutTheSettingUrlsAreLeftAsTheAppWritesThem() {
        AppWidePreferences.setUserType(context, "FPL");
        String url = ServiceUrls.resolveEndpointUrl(1);
        // With no property set, toBackendUrl returns the URL unchanged.
        assertEquals(url, ServiceUrls.toBackendUrl(url));
    }
}
