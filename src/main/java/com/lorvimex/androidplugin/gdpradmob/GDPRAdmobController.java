/*
 * Wraps the Google consent SDK for one Android activity: it asks for the user's ad consent status,
 * builds, loads and shows a consent form, and sets debug and test options. Results go to an
 * optional IGDPRAdmob listener, with each status mapped to an int: 0 personalized, 1
 * non-personalized, 2 unknown. The form must be created with createConsentForm before
 * loadConsentForm does anything, and once loaded the listener shows it at once. Debug toasts
 * appear only after setDebug(true) is called.
 */
package com.lorvimex.androidplugin.gdpradmob;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;


public class GDPRAdmobController {
    private static final String TAG = "GDPRAdmobController"; // for Log
    /**
     * Starts false, so toastMessage shows nothing until setDebug(true) is called.
     */
    private  boolean isDebug = false;
    private Activity activity;
    private Context context;
    private ConsentInformation consentInformation;
    private ConsentForm consentForm=null;
    private IGDPRAdmob iGDPRAdmob=null;

    /**
     * Shared by every form built in buildConsentForm; each callback logs, toasts in debug mode,
     * and forwards to the listener only when one has been set.
     */
    ConsentFormListener consentFormListener = new ConsentFormListener(){
        @Override
        public void onConsentFormLoaded() {
            // Consent form was loaded.
            Log.i(TAG, "Consent form loaded successfully");
            toastMessage("Consent form loaded successfully");
            if(iGDPRAdmob!=null)
            {
                iGDPRAdmob.ConsentFormLoaded();
            }

            // Showing right after loading means loadConsentForm alone puts the form on screen,
            // with no separate showConsentForm call needed.
            showConsentForm();
        }

        @Override
        public void onConsentFormOpened() {
            // Consent form was displayed.
            Log.i(TAG, "Consent form was displayed.");
            toastMessage("Consent form was displayed.");
            if(iGDPRAdmob!=null)
            {
                iGDPRAdmob.ConsentFormOpened();
            }
        }

        @Override
        public void onConsentFormClosed(
                ConsentStatus consentStatus, Boolean userPrefersAdFree) {
            // Consent form was closed.
            Log.i(TAG, "Consent form was closed. consentStatus "+consentStatus);
            Log.i(TAG, "Consent form was closed. userPrefersAdFree "+userPrefersAdFree);
            // userPrefersAdFree is passed through unchanged; for example, a user choosing
            // non-personalized ads yields ConsentFormClosed(1, userPrefersAdFree).
            if(consentStatus==ConsentStatus.PERSONALIZED)
            {

                toastMessage("onConsentFormClosed ConsentStatus.PERSONALIZED userPrefersAdFree "+userPrefersAdFree);

                if(iGDPRAdmob!=null)
                {
                    iGDPRAdmob.ConsentFormClosed(0,userPrefersAdFree);// 0 personalized
                }

            }
            else if(consentStatus==ConsentStatus.NON_PERSONALIZED)
            {

                toastMessage("onConsentFormClosed ConsentStatus.NON_PERSONALIZED userPrefersAdFree "+userPrefersAdFree);
                if(iGDPRAdmob!=null)
                {
                    iGDPRAdmob.ConsentFormClosed(1,userPrefersAdFree);// 1 non personalized
                }

            }
            else if(consentStatus==ConsentStatus.UNKNOWN)
            {
                toastMessage("onConsentFormClosed ConsentStatus.UNKNOWN userPrefersAdFree "+userPrefersAdFree);
                if(iGDPRAdmob!=null)
                {
                    iGDPRAdmob.ConsentFormClosed(2,userPrefersAdFree);// 2 unknown
                }
            }
        }

        @Override
        public void onConsentFormError(String errorDescription) {
            // Consent form error.
            Log.i(TAG, "Consent form error. "+errorDescription);
            toastMessage("Consent form error. "+errorDescription);

            if(iGDPRAdmob!=null)
            {
                iGDPRAdmob.ConsentFormError(errorDescription);
            }
        }
    };

    /**
     * Keeps the activity as the context for toasts and forms, and fetches the SDK's
     * ConsentInformation once here, so every later call shares that instance.
     */
    public GDPRAdmobController(Activity activity){
        this.activity = activity;
        context = this.activity;
        Log.i(TAG,"context"+ context);
        consentInformation = ConsentInformation.getInstance(context);
    }

    public void setGDPRAdmobListener(IGDPRAdmob iGDPRAdmob)
    {
        this.iGDPRAdmob = iGDPRAdmob;
    }

    public void setDebug(boolean flag){
        isDebug = flag;
    }

    /**
     * Debug-only feedback: with isDebug false the message is dropped, while the Log calls beside
     * each use still run.
     */
    private void toastMessage(String val)
    {
        if(isDebug) {
            Toast.makeText(context, val, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the provider list the SDK currently holds and renders it as pretty-printed JSON with
     * Gson. It writes that JSON to stdout and the log, then hands the same string to the listener;
     * the method returns nothing itself.
     */
    public void getAdProviders() {
        List<AdProvider> adProviders = consentInformation.getAdProviders();
        Gson objGson = new GsonBuilder().setPrettyPrinting().create();
        String json = objGson.toJson(adProviders);
        System.out.println(json);
        Log.i(TAG,"adProviders json: " + json );
        Log.i(TAG,"adProviders" + adProviders );
        toastMessage("adProviders"+adProviders);


        if(iGDPRAdmob!=null)
        {
            iGDPRAdmob.GetAdProviders(json);
        }

    }

    /**
     * Inverse of the int mapping used in the callbacks: 0 personalized, 1 non-personalized, 2
     * unknown; any other value leaves the stored status unchanged.
     */
    public void setConsentStatus(int val)
    {
        if(consentInformation!=null)
        {
            Log.i(TAG,"setConsentStatus: " + val );
            if(val==0)
            {
                consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                toastMessage("setConsentStatus PERSONALIZED");
                Log.i(TAG,"setConsentStatus PERSONALIZED ");
            }
            else if(val==1)
            {
                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                toastMessage("setConsentStatus NON_PERSONALIZED");
                Log.i(TAG,"setConsentStatus NON_PERSONALIZED ");
            }
            else if(val==2)
            {
                consentInformation.setConsentStatus(ConsentStatus.UNKNOWN);
                toastMessage("setConsentStatus UNKNOWN");
                Log.i(TAG,"setConsentStatus UNKNOWN ");
            }
        }
    }

    /**
     * The id is passed to the SDK exactly as given, with no checking here.
     */
    public void setTestDevice(String val)
    {
        if(consentInformation!=null)
        {
            consentInformation.addTestDevice(val);
            toastMessage("addTestDevice"+val);
            Log.i(TAG,"addTestDevice " + val);
        }
    }

    /**
     * Overrides the geography the SDK assumes: true forces inside the EEA, false forces outside
     * it.
     */
    public void setToEU(boolean val)
    {
        if(consentInformation!=null)
        {
            if(val == true)
            {
                consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
                toastMessage("setDebugGeography to EU");
                Log.i(TAG,"setDebugGeography to EU");
            }
            else
            {
                consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
                toastMessage("setDebugGeography to Non EU");
                Log.i(TAG,"setDebugGeography to Non EU");
            }
        }
    }


    /**
     * Asks the SDK for the consent status of the given publisher ids; the answer arrives later in
     * one of the two listener methods below, not as a return value.
     */
    public void checkConsent(String[] publisherIds)
    {
        for(String s : publisherIds){
            Log.i(TAG,"publisherIds:  " + s);
        }

        if(consentInformation!=null)
        {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    // User's consent status successfully updated.
                    Log.i(TAG,"User's consent status successfully updated");
                    Log.i(TAG,"consentStatus: " + consentStatus.toString());
                    toastMessage("User's consent status successfully updated");

                    // True when the request location is in the EEA or could not be determined, so
                    // an unknown location is reported as in the EU.
                    boolean isInEU = consentInformation.isRequestLocationInEeaOrUnknown();
                    Log.i(TAG,"isInEU " + isInEU);
                    toastMessage("isInEU " + isInEU);

                    // Starts at 0, so a status matching none of the branches below would be
                    // reported as personalized.
                    int consentType = 0;
                    if(consentStatus == ConsentStatus.PERSONALIZED)
                    {
                        consentType = 0;
                        Log.i(TAG,"ConsentStatus: PERSONALIZED");
                        toastMessage("ConsentStatus: PERSONALIZED");
                    }
                    else if(consentStatus == ConsentStatus.NON_PERSONALIZED)
                    {
                        consentType = 1;
                        Log.i(TAG,"ConsentStatus: NON_PERSONALIZED");
                        toastMessage("ConsentStatus: NON_PERSONALIZED");
                    }
                    else if(consentStatus == ConsentStatus.UNKNOWN)
                    {
                        consentType = 2;
                        Log.i(TAG,"ConsentStatus: UNKNOWN");
                        toastMessage("ConsentStatus: UNKNOWN");
                    }

                    if(iGDPRAdmob!=null)
                    {
                        iGDPRAdmob.ConsentInfoUpdated(consentType,isInEU);
                    }


                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // User's consent status failed to update.
                    if(iGDPRAdmob!=null)
                    {
                        iGDPRAdmob.FailedToUpdateConsentInfo(errorDescription);
                    }
                    Log.i(TAG,"User's consent status failed to update " + "errorDescription "+errorDescription);
                    toastMessage("User's consent status failed to update " + "errorDescription "+errorDescription);
                }
            });
        }

    }

    private ConsentForm buildConsentForm(String privacyUrlString,boolean removeFreeOption) {
        Log.i(TAG,"buildConsentForm " + "privacyUrlString " +privacyUrlString);
        Log.i(TAG,"buildConsentForm " + "removeFreeOption " +removeFreeOption);

        URL privacyUrl = null;

        if((URLUtil.isHttpUrl(privacyUrlString) || URLUtil.isHttpsUrl(privacyUrlString)) ) {
            try {
                toastMessage("privacyUrlString "+ privacyUrlString);
                privacyUrl = new URL(privacyUrlString);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                toastMessage(" MalformedURLException privacy url!");
                if(iGDPRAdmob!=null)
                {
                    iGDPRAdmob.PrivacyURLMalformedError(privacyUrlString);
                }
            }
        }
        else
        {
            if(iGDPRAdmob!=null)
            {
                iGDPRAdmob.PrivacyURLMalformedError(privacyUrlString);
            }
        }

        ConsentForm form= null;
        if(privacyUrl!=null)
        {

                // When removeFreeOption is true, the form offers only personalized and
                // non-personalized ads; when false, it also offers the ad-free option.
                if(removeFreeOption) {
                     form = new ConsentForm.Builder(context, privacyUrl)
                            .withListener(consentFormListener)
                            .withPersonalizedAdsOption()
                            .withNonPersonalizedAdsOption()
                            .build();
                }
                else
                {
                     form = new ConsentForm.Builder(context, privacyUrl)
                            .withListener(consentFormListener)
                            .withPersonalizedAdsOption()
                            .withNonPersonalizedAdsOption()
                            .withAdFreeOption()
                            .build();
                }
        }
        return form;

    }



    /**
     * Replaces any earlier form, even with null when the URL is rejected, so load and show then do
     * nothing until a valid URL is given.
     */
    public void createConsentForm(String privacyUrlString,boolean removeFreeOption)
    {
        consentForm = buildConsentForm(privacyUrlString,removeFreeOption);
        if(consentForm!=null)
        {
            Log.i(TAG,"buildConsentForm form " + consentForm);
        }
        else
        {
            Log.i(TAG,"buildConsentForm form is null");
        }

    }

    /**
     * Starts loading the current form; success or failure is reported through consentFormListener,
     * and on success the form is then shown.
     */
    public void loadConsentForm()
    {
        if(consentForm!=null)
        {
            consentForm.load();
            Log.i(TAG,"loadConsentForm");
        }
    }

    /**
     * Does nothing when no form has been built; onConsentFormLoaded also calls this.
     */
    public void showConsentForm()
    {
        if(consentForm!=null)
        {
            consentForm.show();
            toastMessage("show consent form'");
            Log.i(TAG,"showConsentForm");
        }
    }

    /**
     * Forwards the flag to the SDK's under-age-of-consent tag.
     */
    public void setUnderAge(boolean val)
    {
        if(consentInformation!=null)
        {
            consentInformation.setTagForUnderAgeOfConsent(val);
        }
    }



}
