// Stand-in for Google Play services: the outcome of a failed request.
package com.google.android.gms.common.api

class Status(val statusCode: Int, val statusMessage: String?)
