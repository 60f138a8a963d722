// Plain stand-in for Google's Consent SDK (an ad service not served here); kept out of the jar.
package com.google.ads.consent;

/**
 * Google's enum also has DEBUG_GEOGRAPHY_DISABLED. Here, having no geography set acts as that.
 */
public enum DebugGeography {
    DEBUG_GEOGRAPHY_EEA, DEBUG_GEOGRAPHY_NOT_EEA
}
