// Stand-in for the AdColony ad SDK: request options; the app passes none.
package com.adcolony.sdk;

public class AdColonyAdOptions {
}
