// Stand-in for Play services' ConnectionResult (play-services-base, not served here): the
// GoogleApiClient stand-in always connects, so none is ever made.
package com.google.android.gms.common;

public class ConnectionResult {
}
