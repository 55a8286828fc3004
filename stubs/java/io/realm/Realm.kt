// Replacement for Realm (needs native code and a build-time transformer): an in-memory store of
// objects by class, shared by the whole process.
package io.realm

import android.content.Context

class Realm private constructor() {

    fun executeTransaction(transaction: (Realm) -> Unit) = synchronized(store) { transaction(this) }

    fun delete(clazz: Class<out RealmObject>) {
        synchronized(store) { store.remove(clazz) }
    }

    /** Makes the object by the class's no-argument constructor and stores it. */
    fun <E : RealmObject> createObject(clazz: Class<E>): E {
        val obj = clazz.getDeclaredConstructor().newInstance()
        synchronized(store) { store.getOrPut(clazz) { ArrayList() }.add(obj) }
        return obj
    }

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> = RealmQuery(clazz)

    fun close() {}

    companion object {
        internal val store = HashMap<Class<*>, MutableList<RealmObject>>()

        @JvmStatic
        fun init(context: Context) {}

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) {}

        @JvmStatic
        fun getDefaultInstance(): Realm = Realm()
    }
}

class RealmQuery<E : RealmObject> internal constructor(private val clazz: Class<E>) {

    /** A snapshot of the stored objects of the class. */
    fun findAll(): List<E> = synchronized(Realm.store) { Realm.store[clazz].orEmpty().map(clazz::cast) }
}
