// Plain stand-in for Google's Consent SDK (an ad service not served here); kept out of the jar.
// It keeps what it is given and answers requests from that, later on the main thread.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {
    private static ConsentInformation instance;

    private final Context appContext;
    private final List<String> testDevices = new ArrayList<>();
    private List<AdProvider> adProviders = new ArrayList<>();
    private DebugGeography debugGeography;
    ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    boolean underAgeOfConsent;

    private ConsentInformation(Context appContext) {
        this.appContext = appContext;
    }

    /** One instance for the app. */
    public static synchronized ConsentInformation getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new application context replaces the instance and its state. Google's SDK keeps a
        // single one.
        if (instance == null || instance.appContext != appContext) {
            instance = new ConsentInformation(appContext);
        }
        return instance;
    }

    public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        // Asks no server, unlike Google's SDK.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (publisherIds.length == 0) {
                    listener.onFailedToUpdateConsentInfo("No publisher id was given");
                    return;
                }
                List<AdProvider> providers = new ArrayList<>();
                for (String publisherId : publisherIds) {
                    providers.add(new AdProvider(publisherId));
                }
                adProviders = providers;
                listener.onConsentInfoUpdated(consentStatus);
            }
        });
    }

    /** False only when the debug geography is outside the EEA; an unknown location counts as in. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return debugGeography != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
    }

    public List<AdProvider> getAdProviders() {
        return adProviders;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }

    public void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }

    public void setDebugGeography(DebugGeography debugGeography) {
        this.debugGeography = debugGeography;
    }

    public void setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
        this.underAgeOfConsent = underAgeOfConsent;
    }
}
