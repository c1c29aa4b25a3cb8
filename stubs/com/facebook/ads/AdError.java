/*
 * Stand-in for Audience Network (com.facebook.ads), an ad service that is not rebuilt here: it
 * shows no ad. Why a load failed.
 */
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
