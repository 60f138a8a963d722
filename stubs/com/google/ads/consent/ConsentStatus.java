// Plain stand-in for Google's Consent SDK (an ad service not served here); kept out of the jar.
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED, NON_PERSONALIZED, UNKNOWN
}
