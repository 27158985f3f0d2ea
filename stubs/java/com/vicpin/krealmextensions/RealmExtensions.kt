/**
 * Stand-in for krealmextensions (com.vicpin:krealmextensions, not served): the Kotlin helpers the
 * app calls, over the Realm stand-in. Each helper opens the default realm (RealmConfigStore gives no
 * model class a configuration of its own) and closes it when done; what
 * queryFirst returns is a detached copy.
 */
package com.vicpin.krealmextensions

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field

/** The configurations of model classes that do not live in the default realm. */
object RealmConfigStore {
    /** The configuration given to a model class; none is given here, so its callers take the default realm. */
    fun <T : RealmModel> fetchConfiguration(modelClass: Class<T>): RealmConfiguration? = null
}

/** Marks a model class whose numeric primary key initPk assigns. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class AutoIncrementPK

fun RealmConfiguration.realm(): Realm = Realm.getInstance(this)

@JvmName("realmOf")
fun realm(configuration: RealmConfiguration): Realm = configuration.realm()

private fun <T : RealmModel> realmFor(modelClass: Class<T>): Realm =
        RealmConfigStore.fetchConfiguration(modelClass)?.realm() ?: Realm.getDefaultInstance()

/** Runs action in a write transaction on this realm (or in the one already open), then closes the realm. */
fun Realm.transaction(action: (Realm) -> Unit) {
    use { if (isInTransaction) action(this) else executeTransaction { action(it) } }
}

/** A write transaction on the default realm. */
fun executeTransaction(action: (Realm) -> Unit) = Realm.getDefaultInstance().transaction(action)

fun <T : RealmModel> T.queryFirst(): T? = queryFirst {}

fun <T : RealmModel> T.queryFirst(query: RealmQuery<T>.() -> Unit): T? =
        realmFor(javaClass).use { realm -> realm.where(javaClass).apply(query).findFirst()?.let { realm.copyFromRealm(it) } }

/** Stores the object and all it links to, replacing the stored one of the same primary key. */
fun <T : RealmModel> T.save() = realmFor(javaClass).transaction {
    if (hasPrimaryKey(it)) it.copyToRealmOrUpdate(this) else it.copyToRealm(this)
}

/** Deletes every stored object of this class. */
fun <T : RealmModel> T.deleteAll() = realmFor(javaClass).transaction { it.delete(javaClass) }

private fun primaryKeyOf(modelClass: Class<*>): Field? =
        generateSequence<Class<*>>(modelClass) { it.superclass }.flatMap { it.declaredFields.asSequence() }
                .firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }

fun <T : RealmModel> T.hasPrimaryKey(realm: Realm): Boolean = primaryKeyOf(javaClass) != null

fun <T : RealmModel> T.isAutoIncrementPK(): Boolean = javaClass.isAnnotationPresent(AutoIncrementPK::class.java)

/** Gives the objects the primary keys that follow the highest one stored. */
fun <T : RealmModel> Collection<T>.initPk(realm: Realm) {
    val modelClass = firstOrNull()?.javaClass ?: return
    val key = primaryKeyOf(modelClass)?.apply { isAccessible = true } ?: return
    var next = (realm.where(modelClass).findAll().map { (key.get(it) as Number).toLong() }.maxOrNull() ?: 0L) + 1
    for (item in this) {
        key.set(item, if (key.type == Long::class.javaPrimitiveType || key.type == Long::class.javaObjectType) next else next.toInt())
        next++
    }
}
