// Stand-in for the Firebase Realtime Database (not served by any registry): one in-memory JSON-like
// tree on this device, with only the members the app calls. See stubs/README.md.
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

    @Suppress("UNCHECKED_CAST")
    internal fun write(path: List<String>, value: Any?) = synchronized(root) {
        var node = root
        for (part in path.dropLast(1)) node = node.getOrPut(part) { mutableMapOf<String, Any?>() } as MutableMap<String, Any?>
        if (path.isEmpty()) {
            root.clear()
            (value as? Map<*, *>)?.forEach { (k, v) -> root[k.toString()] = v }
        } else if (value == null) {
            node.remove(path.last())
        } else {
            node[path.last()] = value
        }
    }

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance
    }
}
