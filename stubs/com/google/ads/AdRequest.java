/* Stand-in for the ads SDK's request (an ad service, not rebuilt here). */
package com.google.ads;

public class AdRequest {
}
