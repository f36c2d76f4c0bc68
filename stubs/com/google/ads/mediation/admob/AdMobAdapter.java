// Plain stand-in for Google Mobile Ads (AdMobAdapter): names the network that an extras bundle is for.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
