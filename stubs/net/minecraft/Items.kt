// Stand-in for Minecraft's items, their data components and NBT compounds.
package net.minecraft

import java.util.Optional

class class_1792(private val id: String) {
    override fun toString() = id
}

object class_1802 {
    val field_8529 = class_1792("book")
}

class class_1799(val item: class_1792, val count: Int) {
    private val components = class_9323()
    fun method_57353() = components
    fun <T> method_57379(type: class_9331<T>, value: T) {
        components.values[type] = value
    }
    /**
     * Emptiness here depends only on the count, while the game also treats a stack of air as
     * empty.
     */
    fun method_7960() = count <= 0

    companion object {
        val field_8037 = class_1799(class_1792("air"), 0)
    }
}

class class_9331<T>

class class_9323 {
    val values = mutableMapOf<class_9331<*>, Any?>()
    @Suppress("UNCHECKED_CAST")
    fun <T> method_58694(type: class_9331<T>) = values[type] as T?
}

object class_9334 {
    val field_49628 = class_9331<class_9279>()
    val field_49631 = class_9331<class_2561>()
    val field_49632 = class_9331<class_9290>()
}

class class_9279 private constructor(private val nbt: class_2487) {
    fun method_57461() = nbt.copy()

    companion object {
        fun method_57456(nbt: class_2487) = class_9279(nbt.copy())
    }
}

class class_9290(lines: List<class_2561>?) {
    val lines = lines.orEmpty()
}

/** NBT compound of strings and compounds. */
class class_2487 {
    private val entries = LinkedHashMap<String, Any>()
    fun method_10582(key: String, value: String) {
        entries[key] = value
    }
    fun method_10566(key: String, value: class_2487) {
        entries[key] = value
    }
    fun method_10562(key: String): Optional<class_2487> = Optional.ofNullable(entries[key] as? class_2487)
    fun method_10558(key: String): Optional<String> = Optional.ofNullable(entries[key] as? String)
    fun copy(): class_2487 = class_2487().also { copy ->
        entries.forEach { (key, value) -> copy.entries[key] = if (value is class_2487) value.copy() else value }
    }
    override fun toString() = entries.entries.joinToString(",", "{", "}") { (key, value) ->
        "$key:" + if (value is String) "\"$value\"" else value
    }
}
