// Stand-in for Minecraft's client: the game client, key bindings, world, player with inventory,
// network handler and toasts. The game's server is not rebuilt: packets sent are only kept.
package net.minecraft

import it.unimi.dsi.fastutil.ints.Int2ObjectMap
import java.io.File
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper

class class_310(val field_1697: File, private var windowWidth: Int, private var windowHeight: Int) {
    val field_1772 = class_327()
    var field_1755: class_437? = null
    var field_1687: class_638? = null
    var field_1724: class_746? = null
    private val networkHandler = class_634()
    private val toastManager = class_374()

    init {
        instance = this
    }

    fun method_1562() = networkHandler
    fun method_1566() = toastManager
    /**
     * A null screen simply leaves no screen here, even with no world loaded; the game opens its
     * title screen in that case, and it also tells the old screen it was removed.
     */
    fun method_1507(screen: class_437?) {
        field_1755 = screen
        screen?.show(this, windowWidth, windowHeight)
    }

    fun pressKey(keyCode: Int) = KeyBindingHelper.bindings.filter { it.keyCode == keyCode }.forEach { it.presses++ }
    fun tick() = ClientTickEvents.END_CLIENT_TICK.listeners.forEach { it(this) }
    fun resizeWindow(width: Int, height: Int) {
        windowWidth = width
        windowHeight = height
        field_1755?.method_25410(this, width, height)
    }

    companion object {
        private lateinit var instance: class_310
        fun method_1551() = instance
    }
}

class class_304(val translationKey: String, val keyCode: Int, val category: String) {
    var presses = 0
    fun method_1436(): Boolean {
        if (presses == 0) return false
        presses--
        return true
    }
}

class class_638(private val dimension: String) {
    fun method_27983() = class_5321(dimension)
}

class class_5321(private val id: String) {
    fun method_29177() = id
}

class class_746(var creative: Boolean) {
    val messages = mutableListOf<class_2561>()
    val field_7498 = class_1723()
    private val inventory = class_1661(this)
    fun method_68878() = creative
    fun method_31548() = inventory
    /**
     * overlay is ignored here and every text lands in messages, while the game shows an overlay
     * text above the hotbar instead of in chat.
     */
    fun method_7353(text: class_2561, overlay: Boolean) {
        messages += text
    }
}

/** The player's screen handler: 46 slots, 9-35 main inventory, 36-44 hotbar. */
class class_1723 {
    private val stacks = MutableList(46) { class_1799.field_8037 }
    val field_7763 = 0
    private var revision = 0
    fun method_7602(): List<class_1799> = stacks
    fun method_37421() = ++revision
    fun method_7619(slot: Int, revision: Int, stack: class_1799) {
        this.revision = revision
        stacks[slot] = stack
    }
}

class class_1661(private val player: class_746) {
    var selectedSlot = 0
    fun method_67532() = selectedSlot
    fun method_7391() = player.field_7498.method_7602()[36 + selectedSlot]
}

class class_634 {
    val sent = mutableListOf<Any>()
    fun method_52787(packet: Any) {
        sent += packet
    }
}

data class class_2873(val slot: Int, val stack: class_1799?)

data class class_2813(
    val syncId: Int, val revision: Int, val slot: Short, val button: Byte, val action: class_1713,
    val changed: Int2ObjectMap<class_10938>, val cursor: class_10938
)

enum class class_1713 { field_7790 }

enum class class_10938 { field_58176 }

class class_374 {
    val toasts = mutableListOf<class_370>()
    fun method_1999(toast: class_370) {
        toasts += toast
    }
}

class class_370(val type: class_9037, val title: class_2561, val description: class_2561) {
    enum class class_9037 { field_47585 }
}
