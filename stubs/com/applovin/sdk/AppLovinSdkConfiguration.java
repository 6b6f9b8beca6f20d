/*
 * Stand-in for the AppLovin SDK's configuration: the consent dialog applies where the GDPR does,
 * judged by the device's country.
 */
package com.applovin.sdk;

import java.util.Arrays;
import java.util.Locale;

public class AppLovinSdkConfiguration {
    public enum ConsentDialogState { UNKNOWN, APPLIES, DOES_NOT_APPLY }

    private static final String GDPR_COUNTRIES = "AT BE BG CH CY CZ DE DK EE ES FI FR GB GR HR HU IE IS IT LI LT LU LV MT NL NO PL PT RO SE SI SK";

    private final ConsentDialogState consentDialogState;

    AppLovinSdkConfiguration() {
        String country = Locale.getDefault().getCountry();
        this.consentDialogState = country.isEmpty() ? ConsentDialogState.UNKNOWN
                : Arrays.asList(GDPR_COUNTRIES.split(" ")).contains(country) ? ConsentDialogState.APPLIES : ConsentDialogState.DOES_NOT_APPLY;
    }

    public ConsentDialogState getConsentDialogState() {
        return consentDialogState;
    }
}
