// Stand-in for Google Play services (its services app is not on these machines): a failed
// connection's result; the stand-in client never fails.
package com.google.android.gms.common

class ConnectionResult
