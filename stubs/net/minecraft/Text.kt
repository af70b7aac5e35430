// Stand-in for Minecraft's texts, styles and text renderer: a text's string is its literal or its
// translation key resolved from the loaded language, then its appended texts. Nothing is drawn.
package net.minecraft

interface class_2561 {
    fun string(): String

    companion object {
        /** Translations, filled by the start from each mod's language file. */
        val language = mutableMapOf<String, String>()
        fun method_43470(literal: String) = class_5250(literal, null)
        fun method_43471(key: String) = class_5250(null, key)
        fun method_43473() = class_5250("", null)
    }
}

class class_5250(private val literal: String?, private val key: String?) : class_2561 {
    var style = class_2583()
    private val siblings = mutableListOf<class_2561>()

    fun method_27694(restyle: (class_2583) -> class_2583) = apply { style = restyle(style) }
    fun method_10852(text: class_2561) = apply { siblings += text }
    override fun string(): String =
        (literal ?: class_2561.language[key] ?: key) + siblings.joinToString("") { it.string() }
    override fun toString() = string()
}

data class class_2583(val color: Int? = null, val bold: Boolean? = null, val italic: Boolean? = null) {
    fun method_36139(color: Int) = copy(color = color)
    fun method_10977(formatting: class_124) = copy(color = formatting.color)
    fun method_10982(bold: Boolean) = copy(bold = bold)
    fun method_10978(italic: Boolean) = copy(italic = italic)
}

enum class class_124(val color: Int) { field_1054(0xFFFF55), field_1080(0xAAAAAA), field_1068(0xFFFFFF) }

/** The host's own button labels. */
object class_5244 {
    val field_24334: class_2561 = class_2561.method_43470("Done")
    val field_24335: class_2561 = class_2561.method_43470("Cancel")
    val field_24339: class_2561 = class_2561.method_43470("Back")
    val field_41873: class_2561 = class_2561.method_43470("Proceed")
}

/** Measures six pixels a character. */
class class_327 {
    fun method_1727(text: String) = 6 * text.length
    fun method_27525(text: class_2561) = method_1727(text.string())
}
