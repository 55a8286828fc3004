// Replacement for Cicerone 2.x navigation (not served at a version with this API): one router and
// the holder its commands go through.
package ru.terrakok.cicerone

class Cicerone<T : Router> private constructor(val router: T) {

    val navigatorHolder: NavigatorHolder get() = router.holder

    companion object {
        @JvmStatic
        fun create(): Cicerone<Router> = Cicerone(Router())
    }
}
