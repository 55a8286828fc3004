// Replacement for Realm: base class of stored objects.
package io.realm

open class RealmObject
