/*
 * Shows a confirmation step before the parent's apply action: a bold header, a plain message, a
 * checkbox and a row of two buttons, stacked in one vertical layout centered on the screen. The
 * first button only returns to the parent. The second one, if the checkbox is ticked, stores
 * skipWarn as true in Config and saves it, then returns to the parent and calls its apply.
 * addLayout registers the arranged widgets with this screen.
 */
package me.fenvivia.jmctextovik.screen

import kotlinx.serialization.json.JsonPrimitive

import me.fenvivia.jmctextovik.Config

import net.minecraft.class_2561
import net.minecraft.class_339
import net.minecraft.class_4185
import net.minecraft.class_4286
import net.minecraft.class_437
import net.minecraft.class_5244
import net.minecraft.class_7940
import net.minecraft.class_8133
import net.minecraft.class_8667

class TextovikWarning(val parent: TextovikScreen):
    class_437(class_2561.method_43473())
{
    private lateinit var layoutWidget: class_8667
    private lateinit var btnLayout: class_8667
    /**
     * Read only inside the confirm button's callback, which can run only after method_25426 has
     * assigned it below.
     */
    private lateinit var checkbox: class_4286

    // Base init
    override fun method_25426() {
        // Init buttons
        val buttons = class_8667.method_52742().method_52735(8)
        buttons.method_52736(class_4185.method_46430(class_5244.field_24339) {
            closeScreen()
        }.method_46431())
        buttons.method_52736(class_4185.method_46430(class_5244.field_41873) {
            if (checkbox.method_20372()) {
                Config.data["skipWarn"] = JsonPrimitive(true)
                Config.save()
            }
            // The screen switches back to the parent before apply is called on it.
            closeScreen()
            parent.apply()
        }.method_46431())
        buttons.method_48222()
        btnLayout = buttons

        // Init main vertical layout
        layoutWidget = class_8667.method_52741().method_52735(8).also {
            it.method_52740().method_46467()
            it.method_52740().method_46474()
            it.method_52736(class_7940(class_2561.method_43471("gui.jmc-textovik.warning.header").method_27694 {
                it.method_10982(true)
            }.method_10852(class_2561.method_43470("\n\n").method_10852(class_2561.method_43471("gui.jmc-textovik.warning.message").method_27694 {
                it.method_10982(false)
            })), field_22787?.field_1772).method_48984(290))
            checkbox = class_4286.method_54787(class_2561.method_43471("gui.jmc-textovik.warning.checkbox"), field_22787?.field_1772).method_54788()
                .also(it::method_52736)
            it.method_52736(btnLayout)

            it.method_48222()
            // Centering needs the measured size, so it follows the arrangement call; for example,
            // a width of 400 and a layout width of 290 give x = 200 - 145 = 55.
            it.method_48229(field_22789 / 2 - it.method_25368() / 2, field_22790 / 2 - it.method_25364() / 2)
        }

        addLayout(layoutWidget)
    }

    // Registers every widget of the layout, descending into nested layouts up to a depth of 10
    private fun addLayout(layout: class_8133) {
        fun rec(depth: Int, ch: class_8133): Int {
            if (depth > 10) return 0
            ch.method_48227 { child ->
                if (child is class_8133) {
                    // Nested layouts are walked instead of registered, so the buttons in btnLayout
                    // are registered one by one.
                    rec(depth + 1, child)
                } else {
                    method_37063(child as? class_339)
                }
            }
            return 1
        }
        rec(0, layout)
    }

    private fun closeScreen() {
        // With a null field_22787, nothing happens and this screen stays open.
        field_22787?.method_1507(parent)
    }
}
