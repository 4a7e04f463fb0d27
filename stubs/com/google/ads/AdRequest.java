/*
 * Stand-in for the AdMob SDK's AdRequest (com.google.ads): an ad request that AdView.loadAd
 * takes and that asks for nothing.
 */
package com.google.ads;

public class AdRequest {
}
