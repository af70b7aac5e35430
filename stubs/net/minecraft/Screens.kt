// Stand-in for Minecraft's screens and widgets: they keep their state and react to presses; nothing
// renders.
package net.minecraft

open class class_437(val title: class_2561) {
    var field_22787: class_310? = null
    var field_22789 = 0
    var field_22790 = 0
    /** The widgets added to the screen, in order. */
    val widgets = mutableListOf<class_339>()
    private var initialized = false

    protected open fun method_25426() {}
    fun method_37063(child: class_339?) {
        child?.let { widgets += it }
    }
    open fun method_25394(context: class_332?, mouseX: Int, mouseY: Int, delta: Float) {}
    open fun method_25410(client: class_310?, width: Int, height: Int) {
        field_22789 = width
        field_22790 = height
        widgets.clear()
        method_25426()
    }
    /** Shown by the client: initialised the first time only. */
    fun show(client: class_310, width: Int, height: Int) {
        field_22787 = client
        field_22789 = width
        field_22790 = height
        if (!initialized) method_25426()
        initialized = true
    }
}

class class_332

open class class_339(val kind: String, var label: class_2561, width: Int, height: Int) : class_8021() {
    init {
        this.width = width
        this.height = height
    }
    /** What a look at the widget shows. */
    open fun shown() = label.string()
    open fun press() {}
}

/** Button; its builder is the button itself. */
class class_4185 private constructor(label: class_2561, private val onPress: (class_4185) -> Unit) :
    class_339("button", label, 150, 20) {
    fun method_46432(width: Int) = apply { this.width = width }
    fun method_46431() = this
    override fun press() = onPress(this)

    companion object {
        fun method_46430(label: class_2561, onPress: (class_4185) -> Unit) = class_4185(label, onPress)
    }
}

/** Checkbox; its builder is the checkbox itself. */
class class_4286 private constructor(label: class_2561, renderer: class_327?) :
    class_339("checkbox", label, 21 + (renderer?.method_27525(label) ?: 0), 17) {
    private var checked = false
    fun method_54788() = this
    fun method_20372() = checked
    override fun press() {
        checked = !checked
    }
    override fun shown() = (if (checked) "[x] " else "[ ] ") + label.string()

    companion object {
        fun method_54787(label: class_2561, renderer: class_327?) = class_4286(label, renderer)
    }
}

/** Multi-line text field; its builder is the field itself. */
class class_7529 private constructor() : class_339("text field", class_2561.method_43473(), 0, 0) {
    private var placeholder: class_2561 = class_2561.method_43473()
    private var maxLength = Int.MAX_VALUE
    private var text = ""
    fun method_71510(placeholder: class_2561) = apply { this.placeholder = placeholder }
    fun method_71509(renderer: class_327, width: Int, height: Int, message: class_2561) = apply {
        this.width = width
        this.height = height
        label = message
    }
    fun method_44402(maxLength: Int) {
        this.maxLength = maxLength
    }
    fun method_44400(text: String) {
        this.text = text.take(maxLength)
    }
    fun method_44405() = text
    override fun shown() = text.ifEmpty { placeholder.string() }

    companion object {
        fun method_71507() = class_7529()
    }
}

/** Multi-line label, nine pixels a line. */
class class_7940(label: class_2561, private val renderer: class_327?) : class_339("label", label, 0, 0) {
    fun method_48984(maxWidth: Int) = apply {
        val lines = label.string().lines()
        width = minOf(maxWidth, lines.maxOf { renderer?.method_1727(it) ?: 0 })
        height = 9 * lines.size
    }
}
