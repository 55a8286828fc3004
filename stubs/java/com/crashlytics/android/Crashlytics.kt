// Stand-in for Crashlytics (a crash-reporting service, not served): a kit that reports nothing.
package com.crashlytics.android

class Crashlytics
