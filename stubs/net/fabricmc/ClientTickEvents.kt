// Stand-in for Fabric API's client tick event: the stand-in client calls each listener after its tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1

import net.minecraft.class_310

object ClientTickEvents {
    val END_CLIENT_TICK = Event()

    class Event {
        val listeners = mutableListOf<(class_310) -> Unit>()
        fun register(listener: (class_310) -> Unit) {
            listeners += listener
        }
    }
}
