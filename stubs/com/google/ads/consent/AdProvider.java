// Plain stand-in for Google's Consent SDK (an ad service not served here); kept out of the jar.
// With no ad server to name providers, each stands for a publisher id that was asked for.
package com.google.ads.consent;

/**
 * Google's class also holds an id and a privacy policy URL, with getters.
 */
public class AdProvider {
    private final String name;

    AdProvider(String name) {
        this.name = name;
    }
}
