/*
 * Holds settings as a mutable JSON map seeded from the bundled config.json. load() swaps in the
 * parsed jmc-textovik.json, writing the default bytes there first if the file is absent, and
 * save() writes the map back.
 */
package me.fenvivia.jmctextovik

import java.io.File

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

import net.minecraft.class_310

object Config {
    val dir = File(class_310.method_1551().field_1697, "config")
    val file: File = File(dir, "jmc-textovik.json")
    /**
     * Parsed once when the object initializes; a missing resource makes getDefaultConfig throw
     * through the !! assertion.
     */
    val default: JsonObject = Json.parseToJsonElement(getDefaultConfig().decodeToString()) .jsonObject
    var data: MutableMap<String, JsonElement> = default.toMutableMap()

    fun load() {
        if (!file.exists()) {
            file.createNewFile()
            reset()
        }
        // Replaces data entirely, so keys absent from the file are not filled in from default.
        data = Json.parseToJsonElement(file.readText()).jsonObject.toMutableMap()
    }
    fun save() {
        file.writeText(JsonObject(data).toString())
    }
    fun reset() {
        file.writeBytes(getDefaultConfig())
    }
    fun getDefaultConfig(): ByteArray {
        val stream = Mod::class.java.classLoader.getResourceAsStream("config.json")
        return stream!!.use { it.readBytes() }
    }
}
