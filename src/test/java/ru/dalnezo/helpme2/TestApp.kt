package ru.dalnezo.helpme2

/**
 * The app as Robolectric hosts it: a JVM has no native library folder, which Fresco's loader
 * expects to find, so the app's own data folder stands in for it.
 */
class TestApp : App() {
    override fun onCreate() {
        applicationInfo.nativeLibraryDir = filesDir.absolutePath
        super.onCreate()
    }
}
