// Replacement for Realm: its configuration (the in-memory store needs none).
package io.realm

class RealmConfiguration private constructor() {

    class Builder {
        fun deleteRealmIfMigrationNeeded() = this

        fun build() = RealmConfiguration()
    }
}
