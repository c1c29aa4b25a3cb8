/*
 * Stand-in for Audience Network (com.facebook.ads), an ad service that is not rebuilt here: it
 * shows no ad. An ad that a listener hears of.
 */
package com.facebook.ads;

public interface Ad {
}
