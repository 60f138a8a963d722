package com.lorvimex.androidplugin.gdpradmob;

/**
 * Callbacks to the game side. Status ints are 0 personalized, 1 non personalized, 2 unknown.
 */
public interface IGDPRAdmob {

    void PrivacyURLMalformedError(String privacyUrlStr);
    void ConsentFormLoaded();
    void ConsentFormOpened();
    /**
     * freeRemoved carries the SDK's userPrefersAdFree value unchanged.
     */
    void ConsentFormClosed(int status,boolean freeRemoved);
    void ConsentFormError(String errorDescription);

    void ConsentInfoUpdated(int status,boolean inEU);
    void FailedToUpdateConsentInfo(String errorDescription);

    void GetAdProviders(String jsonDescription);
}
