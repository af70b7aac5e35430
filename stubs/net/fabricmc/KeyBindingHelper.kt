// Stand-in for Fabric API's key binding registry: the stand-in client hands each key press to the
// bindings kept here.
package net.fabricmc.fabric.api.client.keybinding.v1

import net.minecraft.class_304

object KeyBindingHelper {
    val bindings = mutableListOf<class_304>()
    fun registerKeyBinding(binding: class_304): class_304 = binding.also { bindings += it }
}
