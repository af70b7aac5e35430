// Stand-in for Minecraft's layouts: they place and size their children; nothing is drawn.
package net.minecraft

/** Anything placed on a screen. */
abstract class class_8021 {
    var x = 0
    var y = 0
    var width = 0
    var height = 0
    open fun method_48229(x: Int, y: Int) {
        this.x = x
        this.y = y
    }
    fun method_25368() = width
    fun method_25364() = height
}

/** A layout; moving it arranges its children again. */
abstract class class_8133 : class_8021() {
    protected val children = mutableListOf<class_8021>()
    fun method_48227(visitor: (class_8021) -> Unit) = children.forEach(visitor)
    abstract fun method_48222()
    override fun method_48229(x: Int, y: Int) {
        super.method_48229(x, y)
        method_48222()
    }
}

/** Positioner: placement only, no centring or margins. */
class class_7847 {
    fun method_46467() = this
    fun method_46474() = this
    fun method_46473(margin: Int) = this
}

/** A row or column, as big as its children with the spacing between them. */
class class_8667 private constructor(private val vertical: Boolean) : class_8133() {
    private var spacing = 0
    fun method_52735(spacing: Int) = apply { this.spacing = spacing }
    fun method_52736(child: class_8021) {
        children += child
    }
    fun method_52740() = class_7847()
    override fun method_48222() {
        var along = -spacing
        for (child in children) {
            along += spacing
            if (vertical) child.method_48229(x, y + along) else child.method_48229(x + along, y)
            along += if (vertical) child.height else child.width
        }
        val across = children.maxOfOrNull { if (vertical) it.width else it.height } ?: 0
        width = if (vertical) across else maxOf(along, 0)
        height = if (vertical) maxOf(along, 0) else across
    }

    companion object {
        fun method_52742() = class_8667(false)
        fun method_52741() = class_8667(true)
    }
}

/** A box at least the given size and as big as its children, each placed at its corner. */
class class_7843(private val minWidth: Int, private val minHeight: Int) : class_8133() {
    fun method_52732(child: class_8021, positioner: (class_7847) -> Unit) {
        positioner(class_7847())
        children += child
    }
    override fun method_48222() {
        children.forEach { it.method_48229(x, y) }
        width = maxOf(minWidth, children.maxOfOrNull { it.width } ?: 0)
        height = maxOf(minHeight, children.maxOfOrNull { it.height } ?: 0)
    }
}

/** Header, body and footer filling the screen. */
class class_8132(private val screen: class_437, private val header: Int, private val footer: Int) : class_8133() {
    private val body = mutableListOf<class_8021>()
    init {
        method_48222()
    }
    fun method_57727() = height - header - footer
    fun method_49000(child: class_8021, positioner: (class_7847) -> Unit) {
        positioner(class_7847())
        body += child
        children += child
    }
    fun method_48997(child: class_8021, positioner: (class_7847) -> Unit) {
        positioner(class_7847())
        children += child
    }
    override fun method_48222() {
        width = screen.field_22789
        height = screen.field_22790
        children.forEach { it.method_48229(x, if (it in body) y + header else y + height - footer) }
    }
}
