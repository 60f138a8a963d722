/*
 * Callbacks the controller sends to its listener; status ints are 0 personalized, 1
 * non-personalized, 2 unknown, and GetAdProviders receives a JSON string.
 */
package com.lorvimex.androidplugin.gdpradmob;

public interface IGDPRAdmob {

    void PrivacyURLMalformedError(String privacyUrlStr);
    void ConsentFormLoaded();
    void ConsentFormOpened();
    void ConsentFormClosed(int status,boolean userPrefersAdFree);
    void ConsentFormError(String errorDescription);

    void ConsentInfoUpdated(int status,boolean inEU);
    void FailedToUpdateConsentInfo(String errorDescription);

    void GetAdProviders(String jsonDescription);
}
