/*
 * Loads Config and registers a keybinding at client start, then tests it at the end of every
 * client tick while client.field_1755 is null. The binding opens TextovikScreen only when the
 * world id ends in "creativeplus_editor" and player.method_68878() is true; otherwise a red
 * translated message is sent. The screen gets "text" and "parsing" from the creative_plus/value
 * compound of the component at class_9334.field_49628.
 */
package me.fenvivia.jmctextovik

import me.fenvivia.jmctextovik.screen.TextovikScreen

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.minecraft.class_2561
import net.minecraft.class_304
import net.minecraft.class_9334

import org.lwjgl.glfw.GLFW
import org.slf4j.Logger
import org.slf4j.LoggerFactory

import kotlin.jvm.optionals.getOrNull

class Mod: ClientModInitializer {
    companion object {
        val logger: Logger = LoggerFactory.getLogger(MOD_ID)
        const val MOD_ID = "jmc-textovik"
    }
    private val keybind = class_304("key.jmc-textovik.open_screen", GLFW.GLFW_KEY_U, "category.jmc-textovik")
    override fun onInitializeClient() {
        logger.info("init")
        Config.load()
        KeyBindingHelper.registerKeyBinding(keybind)
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            try {
                if (keybind.method_1436() && client.field_1755 == null) {
                    val world = client.field_1687

                    // If world is null the chain yields null, whose toString() is "null", so the
                    // check fails and the dev-condition message is sent.
                    if ((world?.method_27983()?.method_29177()).toString().endsWith("creativeplus_editor")) {
                        // In the editor dimension
                        val player = client.field_1724
                        if (player != null && player.method_68878()) {
                            val customData = player.method_31548()?.method_7391()?.method_57353()?.method_58694(class_9334.field_49628)
                            val creativePlus = customData?.method_57461()?.method_10562("creative_plus")?.getOrNull()
                            val valueData = creativePlus?.method_10562("value")?.getOrNull()
                            // Text stays empty unless isTextValue accepts the item and a value
                            // compound exists, and also when that compound has no "text" key.
                            val text = if (TextovikScreen.isTextValue(player.method_31548()?.method_7391()) && valueData != null) valueData.method_10558("text")?.getOrNull() ?: "" else ""
                            // Defaults to "legacy" when the value compound or its "parsing" key is
                            // missing.
                            val parsing = valueData?.method_10558("parsing")?.getOrNull() ?: "legacy"
                            TextovikScreen.open(text, parsing)
                        } else {
                            client.field_1724?.method_7353(class_2561.method_43471("msg.$MOD_ID.being_in_creative_cond").method_27694 { it.method_36139(0xFF6E6E) }, false)
                        }
                    } else {
                        client.field_1724?.method_7353(class_2561.method_43471("msg.$MOD_ID.being_in_dev_cond").method_27694 { it.method_36139(0xFF6E6E) }, false)
                    }
                }
            } catch (exception: Exception) {
                // Only the exception's toString is logged, without a stack trace, and the catch
                // keeps the failure from escaping the tick callback.
                logger.error(exception.toString())
            }
        }
    }
}
