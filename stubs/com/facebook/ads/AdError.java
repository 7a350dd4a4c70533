// Stand-in for Facebook's Audience Network SDK (an ad service): fetches and shows nothing.
package com.facebook.ads;

/**
 * Carries no error code or message, unlike the SDK's AdError, which has getErrorCode and
 * getErrorMessage.
 */
public class AdError {
}
