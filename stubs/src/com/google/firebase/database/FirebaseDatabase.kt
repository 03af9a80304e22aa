// Stand-in for the Firebase Realtime Database (not served by any registry): one in-memory JSON-like
// tree on this device, with only the members the app calls. See README.md.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DatabaseReference internal constructor(private val db: FirebaseDatabase, private val path: List<String>) {
    val key: String? get() = path.lastOrNull()

    fun child(pathString: String) = DatabaseReference(db, path + pathString.split('/').filter { it.isNotEmpty() })

    fun setValue(value: Any?): Task<Void> {
        db.write(path, value)
        return Tasks.forResult(null)
    }

    /** Writes each entry as a child of this node, leaving the other children as they are. */
    fun updateChildren(update: Map<String, Any?>): Task<Void> {
        update.forEach { (k, v) -> db.write(path + k.split('/').filter { it.isNotEmpty() }, v) }
        return Tasks.forResult(null)
    }

    fun get(): Task<DataSnapshot> = Tasks.forResult(DataSnapshot(key, db.read(path.joinToString("/"))))

    /** Hands the listener the node's value now and after every write at, above or below it. */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        db.listen(path, listener)
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) = db.unlisten(path, listener)
}

class DatabaseError internal constructor(val message: String)

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

/** A copy of one node's value: maps of plain values, turned back into a class on request. */
class DataSnapshot internal constructor(val key: String?, private val value: Any?) {
    fun exists() = value != null

    fun getValue(): Any? = value

    fun <T> getValue(type: Class<T>): T? {
        val node = value ?: return null
        if (node !is Map<*, *> || Map::class.java.isAssignableFrom(type)) return type.cast(coerce(node, type))
        // Like the real mapper: a no-argument constructor, then each field named by a key.
        val obj = type.getDeclaredConstructor().newInstance()
        for (f in type.declaredFields) {
            if (java.lang.reflect.Modifier.isStatic(f.modifiers) || !node.containsKey(f.name)) continue
            f.isAccessible = true
            f.set(obj, coerce(node[f.name], f.type))
        }
        return obj
    }

    private fun coerce(v: Any?, type: Class<*>): Any? = when {
        v !is Number -> v
        type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> v.toInt()
        type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType -> v.toLong()
        type == Float::class.javaPrimitiveType || type == Float::class.javaObjectType -> v.toFloat()
        type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType -> v.toDouble()
        else -> v
    }
}

class FirebaseDatabase private constructor() {
    private val root = mutableMapOf<String, Any?>()

    val reference: DatabaseReference get() = DatabaseReference(this, emptyList())

    fun getReference(path: String) = reference.child(path)

    /** The stored value at a slash-separated path, or null. */
    fun read(path: String): Any? = synchronized(root) {
        var node: Any? = root
        for (part in path.split('/').filter { it.isNotEmpty() }) node = (node as? Map<*, *>)?.get(part)
        node
    }

    private val listeners = mutableListOf<Pair<List<String>, ValueEventListener>>()

    @Suppress("UNCHECKED_CAST")
    internal fun write(path: List<String>, value: Any?) {
        synchronized(root) {
            var node = root
            for (part in path.dropLast(1)) node = node.getOrPut(part) { mutableMapOf<String, Any?>() } as MutableMap<String, Any?>
            val plain = toPlain(value)
            if (path.isEmpty()) {
                root.clear()
                (plain as? Map<*, *>)?.forEach { (k, v) -> root[k.toString()] = v }
            } else if (plain == null) {
                // An emptied parent map stays behind and still exists(), while Firebase keeps no
                // empty nodes.
                node.remove(path.last())
            } else {
                node[path.last()] = plain
            }
        }
        val touched = synchronized(listeners) {
            listeners.filter { (p, _) -> p.take(path.size) == path || path.take(p.size) == p }
        }
        // Listeners run at once on the writing thread after every touching write, even one that
        // changes nothing; Firebase calls them on the main thread and only on a change.
        touched.forEach { (p, l) -> l.onDataChange(DataSnapshot(p.lastOrNull(), read(p.joinToString("/")))) }
    }

    internal fun listen(path: List<String>, listener: ValueEventListener) {
        synchronized(listeners) { listeners.add(path to listener) }
        listener.onDataChange(DataSnapshot(path.lastOrNull(), read(path.joinToString("/"))))
    }

    internal fun unlisten(path: List<String>, listener: ValueEventListener) {
        synchronized(listeners) { listeners.remove(path to listener) }
    }

    /** Stores what the real database would: strings, numbers, booleans, and maps of them; an object by its fields. */
    private fun toPlain(value: Any?): Any? = when (value) {
        null, is String, is Number, is Boolean -> value
        is Map<*, *> -> value.entries.associateTo(mutableMapOf<String, Any?>()) { (k, v) -> k.toString() to toPlain(v) }
        is List<*> -> value.map { toPlain(it) }
        else -> value.javaClass.declaredFields.filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) }
            .associateTo(mutableMapOf<String, Any?>()) { it.isAccessible = true; it.name to toPlain(it.get(value)) }
    }

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance
    }
}
