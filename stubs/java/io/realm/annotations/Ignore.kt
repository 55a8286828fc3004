// Replacement for Realm: marks a field that is not stored (every field lives in memory here).
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Ignore
