/*
 * Tests the plug-in only through its static entry points, in the way Unity calls them, and records
 * every callback that reaches the game's listener as a string in calls. Before each test,
 * startAsUnityDoes sets a fresh Robolectric activity, builds the plug-in and registers a proxy
 * listener. Asserts compare those strings: in "ConsentInfoUpdated[1, false]" the number follows
 * the stub ConsentStatus order (0 personalized, 1 non-personalized, 2 unknown) and the flag is the
 * EU setting. Anything the stubs post only happens once idle() runs the main looper.
 */
package com.lorvimex.androidplugin.gdpradmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Drives the plug-in as Unity does and records what reaches the game's listener. */
@RunWith(RobolectricTestRunner.class)
public class GDPRAdmobPluginTest {
    private static final String[] PUBLISHER_IDS = {"pub-1", "pub-2"};
    private static final String PRIVACY_URL = "https://example.org/privacy";
    /**
     * Each entry is the method name followed by Arrays.toString of its arguments, or the bare name
     * for a call with no arguments; JUnit creates a new test instance for each test, so every test
     * starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void startAsUnityDoes() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        new GDPRAdmobPlugin();
        GDPRAdmobPlugin.setGDPRAdmobListener((IGDPRAdmob) Proxy.newProxyInstance(
                IGDPRAdmob.class.getClassLoader(), new Class<?>[] {IGDPRAdmob.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
    }

    /**
     * Runs every task posted to the main looper; the stub consent calls answer only then, so an
     * assert made before this would see no callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<CharSequence> formChoices() {
        return Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
    }

    private static void pick(String choice) {
        // Clicks by label rather than index, so the tests don't depend on the order in which the
        // options were added.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(formChoices().indexOf(choice));
    }

    private void loadForm(boolean removeFreeOption) {
        GDPRAdmobPlugin.createConsentForm(PRIVACY_URL, removeFreeOption);
        GDPRAdmobPlugin.loadConsentForm();
        idle();
    }

    @Test
    public void checkConsentReportsToTheListenerHandedIn() {
        GDPRAdmobPlugin.checkConsent(PUBLISHER_IDS);
        idle();
        // 2 is UNKNOWN, the stub's starting status, and true follows because no debug geography
        // was set, which the stub counts as inside the EEA.
        assertEquals(Arrays.asList("ConsentInfoUpdated[2, true]"), calls);

        calls.clear();
        // The stub fails an update that gets an empty id array, which reaches the listener as the
        // failure callback.
        GDPRAdmobPlugin.checkConsent(new String[0]);
        idle();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("FailedToUpdateConsentInfo["));
    }

    @Test
    public void setDebugTurnsToastsOffAndOn() {
        GDPRAdmobPlugin.setDebug(0);
        // Counted after setDebug(0), so a toast from that call is not part of the comparison.
        int shown = ShadowToast.shownToastCount();
        GDPRAdmobPlugin.setTestDevice("device-1");
        assertEquals(shown, ShadowToast.shownToastCount());

        GDPRAdmobPlugin.setDebug(7);
        GDPRAdmobPlugin.setTestDevice("device-2");
        assertTrue(ShadowToast.showedToast("GDPRAdmobPlugin enable debug 7"));
        assertTrue(ShadowToast.showedToast("addTestDevicedevice-2"));
    }

    @Test
    public void setConsentStatusAndSetToEUReachConsentInfoUpdated() {
        GDPRAdmobPlugin.setConsentStatus(1);
        GDPRAdmobPlugin.setToEU(false);
        GDPRAdmobPlugin.checkConsent(PUBLISHER_IDS);
        idle();
        GDPRAdmobPlugin.setConsentStatus(2);
        GDPRAdmobPlugin.setToEU(true);
        GDPRAdmobPlugin.checkConsent(PUBLISHER_IDS);
        idle();
        assertEquals(Arrays.asList("ConsentInfoUpdated[1, false]", "ConsentInfoUpdated[2, true]"), calls);
    }

    @Test
    public void getAdProvidersNamesEachPublisherIdAskedFor() {
        GDPRAdmobPlugin.checkConsent(PUBLISHER_IDS);
        idle();
        GDPRAdmobPlugin.getAdProviders();
        // No idle before this: GetAdProviders must be reported during the call itself for it to be
        // the last entry here.
        String json = calls.get(calls.size() - 1);
        assertTrue(json.startsWith("GetAdProviders["));
        // The stub makes one provider for each publisher id asked for, so the ids show up as
        // quoted names in the JSON.
        assertTrue(json.contains("\"pub-1\"") && json.contains("\"pub-2\""));
    }

    @Test
    public void loadedFormOpensAndReportsTheChoice() {
        loadForm(true);
        assertEquals(Arrays.asList("ConsentFormLoaded", "ConsentFormOpened"), calls);
        assertFalse(formChoices().contains("Ad-free"));
        pick("Personalized ads");
        // Index 2 comes after Loaded and Opened; the second round below adds three more entries,
        // so its close is at index 5.
        assertEquals("ConsentFormClosed[0, false]", calls.get(2));

        loadForm(true);
        pick("Non-personalized ads");
        assertEquals("ConsentFormClosed[1, false]", calls.get(5));
    }

    @Test
    public void adFreeChoiceKeepsTheStatusAndSetsUserPrefersAdFree() {
        GDPRAdmobPlugin.setConsentStatus(1);
        loadForm(false);
        pick("Ad-free");
        // Ad-free changes no status in the stub, so the 1 set above comes back together with true.
        assertEquals("ConsentFormClosed[1, true]", calls.get(2));
    }

    @Test
    public void privacyUrlThatIsNotHttpGivesMalformedErrorAndNoForm() {
        GDPRAdmobPlugin.createConsentForm("ftp://example.org/p", false);
        GDPRAdmobPlugin.createConsentForm("", false);
        GDPRAdmobPlugin.loadConsentForm();
        idle();
        // Each rejected URL reports at once with its own text, the empty one as []; the later load
        // adds nothing, so no form was built.
        assertEquals(Arrays.asList("PrivacyURLMalformedError[ftp://example.org/p]", "PrivacyURLMalformedError[]"), calls);
    }

    @Test
    public void underAgeUserGetsFormErrorInsteadOfForm() {
        GDPRAdmobPlugin.setUnderAge(true);
        loadForm(false);
        assertEquals(1, calls.size());
        // The stub's load reports an under-age user as an error in place of Loaded, so nothing is
        // opened.
        assertTrue(calls.get(0).startsWith("ConsentFormError["));
    }

    @Test
    public void showingAFormThatWasNotLoadedGivesFormError() {
        GDPRAdmobPlugin.createConsentForm(PRIVACY_URL, false);
        // The form was never loaded, so show reports the error straight away without any idle.
        GDPRAdmobPlugin.showConsentForm();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("ConsentFormError["));
    }
}
