/* Stand-in for the Cauly ad SDK's banner view: only named as the argument of CaulyAdViewListener's callbacks. */
package com.fsn.cauly;

public class CaulyAdView {
}
