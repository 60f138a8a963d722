// Plain stand-in for Google's Consent SDK (an ad service not served here); kept out of the jar.
// The form is a plain dialog with one choice per option the builder was given.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {
    private static final String PERSONALIZED = "Personalized ads";
    private static final String NON_PERSONALIZED = "Non-personalized ads";
    private static final String AD_FREE = "Ad-free";

    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private final List<String> choices;
    private boolean loaded;

    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        listener = builder.listener;
        choices = builder.choices;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (ConsentInformation.getInstance(context).underAgeOfConsent) {
                    listener.onConsentFormError("The user is under the age of consent and cannot give it");
                    return;
                }
                loaded = true;
                listener.onConsentFormLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            listener.onConsentFormError("The consent form is not loaded");
            return;
        }
        // The real SDK shows Google's HTML consent form in a WebView dialog, while this stub shows
        // a plain list dialog titled with the privacy URL, with one item per builder option in the
        // order the options were added.
        new AlertDialog.Builder(context)
                .setTitle(privacyUrl.toString())
                .setItems(choices.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        choose(choices.get(which));
                    }
                })
                .show();
        listener.onConsentFormOpened();
    }

    private void choose(String choice) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        if (PERSONALIZED.equals(choice)) {
            consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
        } else if (NON_PERSONALIZED.equals(choice)) {
            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        }
        listener.onConsentFormClosed(consentInformation.consentStatus, AD_FREE.equals(choice));
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private final List<String> choices = new ArrayList<>();
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            choices.add(PERSONALIZED);
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            choices.add(NON_PERSONALIZED);
            return this;
        }

        public Builder withAdFreeOption() {
            choices.add(AD_FREE);
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
