/*
 * A screen for editing a multi-line text value and writing it into an item as custom data, with
 * the text, its parsing name and the type "text". open turns escaped "\n" sequences into real
 * newlines before the text reaches the field, and apply escapes them again before storing. The
 * screen builds a text field above a cancel/apply button row and registers the widgets through
 * addLayout. Apply either rewrites the held item when isTextValue recognises it, or places a new
 * item in the held slot, in the first empty slot, or through the cursor. currentText is refreshed
 * from the field in method_25410 before it calls super.
 */
package me.fenvivia.jmctextovik.screen

import it.unimi.dsi.fastutil.ints.Int2ObjectMaps
import kotlin.jvm.optionals.getOrNull
import kotlin.math.max
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonPrimitive
import me.fenvivia.jmctextovik.Config
import me.fenvivia.jmctextovik.Mod
import net.minecraft.class_10938
import net.minecraft.class_124
import net.minecraft.class_1713
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2487
import net.minecraft.class_2561
import net.minecraft.class_2813
import net.minecraft.class_2873
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_339
import net.minecraft.class_370
import net.minecraft.class_4185
import net.minecraft.class_437
import net.minecraft.class_5244
import net.minecraft.class_5250
import net.minecraft.class_7529
import net.minecraft.class_7843
import net.minecraft.class_8132
import net.minecraft.class_8133
import net.minecraft.class_8667
import net.minecraft.class_9279
import net.minecraft.class_9290
import net.minecraft.class_9334

/**
 * currentText holds the text with real newlines, and parsing is stored unchanged in the item data
 * and chooses which lore lines are attached.
 */
class TextovikScreen(var currentText: String, val parsing: String) :
    class_437(class_2561.method_43471("gui.jmc-textovik.title")) {

    private val border = 8
    private val btnWidth = 80
    private val btnHeight = 20

    /**
     * Each parsing name maps to two lore lines: a "type" label joined by a space to the coloured
     * name, then a description, all non-italic; apply falls back to "legacy" for a name not in
     * this map.
     */
    private val parsingTypes: Map<String, List<class_5250>> = mapOf(
        "legacy" to listOf(
            class_2561.method_43471("lore.jmc-textovik.text_type.type")
                .method_27694 { style -> style.method_36139(0xABC4D6).method_10978(false) }
                .method_10852(
                    class_2561.method_43470(" ").method_10852(
                        class_2561.method_43471("lore.jmc-textovik.text_type.legacy.name")
                            .method_27694 { style -> style.method_10977(class_124.field_1054).method_10978(false) })
                ),
            class_2561.method_43471("lore.jmc-textovik.text_type.legacy.description")
                .method_27694 { style -> style.method_10977(class_124.field_1080).method_10978(false) }
        ),
        "plain" to listOf(
            class_2561.method_43471("lore.jmc-textovik.text_type.type")
                .method_27694 { style -> style.method_36139(0xABC4D6).method_10978(false) }
                .method_10852(
                    class_2561.method_43470(" ").method_10852(
                        class_2561.method_43471("lore.jmc-textovik.text_type.plain.name")
                            .method_27694 { style -> style.method_10977(class_124.field_1068).method_10978(false) })
                ),
            class_2561.method_43471("lore.jmc-textovik.text_type.plain.description")
                .method_27694 { style -> style.method_10977(class_124.field_1080).method_10978(false) }
        ),
        "minimessage" to listOf(
            class_2561.method_43471("lore.jmc-textovik.text_type.type")
                .method_27694 { style -> style.method_36139(0xABC4D6).method_10978(false) }
                .method_10852(
                    class_2561.method_43470(" ").method_10852(
                        class_2561.method_43471("lore.jmc-textovik.text_type.minimessage.name")
                            .method_27694 { style -> style.method_36139(0xA6FF6E).method_10978(false) })
                ),
            class_2561.method_43471("lore.jmc-textovik.text_type.minimessage.description")
                .method_27694 { style -> style.method_10977(class_124.field_1080).method_10978(false) }
        ),
        "json" to listOf(
            class_2561.method_43471("lore.jmc-textovik.text_type.type")
                .method_27694 { style -> style.method_36139(0xABC4D6).method_10978(false) }
                .method_10852(
                    class_2561.method_43470(" ").method_10852(
                        class_2561.method_43471("lore.jmc-textovik.text_type.json.name")
                            .method_27694 { style -> style.method_36139(0xFFB657).method_10978(false) })
                ),
            class_2561.method_43471("lore.jmc-textovik.text_type.json.description")
                .method_27694 { style -> style.method_10977(class_124.field_1080).method_10978(false) }
        )
    )

    private lateinit var cancelBtn: class_4185
    private lateinit var applyBtn: class_4185
    private lateinit var textField: class_7529
    private lateinit var threeLayout: class_8132

    private val mclient = class_310.method_1551()
    private val textRenderer = mclient.field_1772

    protected override fun method_25426() {
        try {
            // Both buttons share one width, the wider of the two labels plus 64 pixels; for labels
            // measuring 30 and 36 pixels the width is 100.
            val dialogBtnWidth =
                max(textRenderer.method_27525(class_5244.field_24335), textRenderer.method_27525(class_5244.field_24334)) + 64

            val buttonRow = class_8667.method_52742().method_52735(8)
            cancelBtn = class_4185.method_46430(class_5244.field_24335) { cancel() }.method_46432(dialogBtnWidth).method_46431()

            applyBtn = class_4185.method_46430(class_5244.field_24334, {
                // Very long text shows a warning first unless the user chose to skip it
                if (textField.method_44405().replace("\n","\\n").length > 16300
                    && Config.data["skipWarn"]?.jsonPrimitive?.boolean == false
                ) {
                    mclient.method_1507(TextovikWarning(this))
                } else {
                    apply()
                }
            }).method_46432(dialogBtnWidth).method_46431()

            buttonRow.method_52736(cancelBtn)
            buttonRow.method_52736(applyBtn)
            buttonRow.method_48222()

            val footerLayout = class_7843(field_22789, 0)
            footerLayout.method_52732(buttonRow) { p -> p.method_46467() }
            footerLayout.method_48222()

            // The footer part of the layout is 12 pixels taller than the frame that holds the
            // button row.
            val layout = class_8132(this, border, (footerLayout.method_25364() + 12))
            textField = class_7529.method_71507().method_71510(class_2561.method_43471("gui.jmc-textovik.textfield_placeholder"))
                .method_71509(textRenderer, layout.method_25368() - 24, layout.method_57727(), class_2561.method_43473())
            // The 25000-character limit is above the 16300 warning threshold, so long texts can
            // still be typed and are only warned about on apply.
            textField.method_44402(25000)
            textField.method_44400(currentText)

            layout.method_49000(textField) { p -> p.method_46473(2) }

            // The footer is spaced by the rendered width of "25000/25000" plus 4 pixels, which
            // matches the field's character limit.
            layout.method_48997(footerLayout) {
                    p -> p.method_46473(textRenderer.method_1727("25000/25000") + 4)
            }

            layout.method_48222()

            this.threeLayout = layout
            // The widgets are registered only after the layout has been arranged, and only through
            // addLayout, because the layout itself is never added to the screen directly.
            addLayout(threeLayout)
        } catch (e: Exception) {
            Mod.logger.error("Screen init(): $e")
        }
    }

    override fun method_25394(context: class_332?, mouseX: Int, mouseY: Int, delta: Float) {
        super.method_25394(context, mouseX, mouseY, delta)
    }

     /**
      * Saving the field's text here means that when init runs again it fills the field with the
      * edited text, not the text given to the constructor.
      */
     override fun method_25410(client: class_310?, width: Int, height: Int) {
        currentText = textField.method_44405();
        super.method_25410(client, width, height)
     }

    fun apply() {
        try {
            // Real newlines become the two characters backslash and n; open reverses this when the
            // screen is opened again.
            val text = textField.method_44405().replace("\n", "\\n")
            // A missing player yields null, which is not true, so it takes the branch that only
            // shows the being_in_creative_cond message.
            if (mclient.field_1724?.method_68878() == true) {
                val item = class_1799(class_1802.field_8529, 1)
                // Builds the nesting creative_plus → value → {text, parsing, type}, which is
                // exactly the path isTextValue reads back.
                val itemData = class_2487()
                val innerData = class_2487()
                val valueData = class_2487()
                valueData.method_10582("text", text)
                valueData.method_10582("parsing", this.parsing)
                valueData.method_10582("type", "text")
                innerData.method_10566("value", valueData)
                itemData.method_10566("creative_plus", innerData)
                val lore = class_9290(parsingTypes[parsing] ?: parsingTypes["legacy"])

                // Screen handler slot of the selected hotbar item
                var slot: Int = mclient.field_1724?.method_31548()?.method_67532()?.let { it + 36 } ?: -1
                // With hotbar index 3 the slot is 39, the same 36..44 range that findEmptySlot
                // searches first. Without a player the safe-call chain gives null, and isTextValue
                // then returns false.
                var old = mclient.field_1724?.field_7498?.method_7602()?.get(slot)
                // The existing stack keeps its count and any other components; only the data, the
                // name and the lore are replaced.
                if (isTextValue(old)) {
                    // Modify the selected text value item in place

                    old?.method_57379(class_9334.field_49628, class_9279.method_57456(itemData))
                    // The escaped text itself, non-italic, is also set as this component, so the
                    // item shows its content directly.
                    old?.method_57379(class_9334.field_49631, class_2561.method_43470(text).method_27694 { s -> s.method_10978(false) })
                    old?.method_57379(class_9334.field_49632, lore)

                    mclient.method_1562()?.method_52787(
                        class_2873(
                            slot,
                            old
                        )
                    )
                } else {
                    // Create new text value item in specific slot

                    item.method_57379(class_9334.field_49628, class_9279.method_57456(itemData))
                    item.method_57379(class_9334.field_49631, class_2561.method_43470(text).method_27694 { s -> s.method_10978(false) })
                    item.method_57379(class_9334.field_49632, lore)

                    val currentSlotStack = mclient.field_1724?.field_7498?.method_7602()?.get(slot)
                    // An empty held slot is used as it is; otherwise the search may return -1,
                    // meaning no free inventory slot.
                    if (!(currentSlotStack == null || currentSlotStack.method_7960())) {
                        slot = findEmptySlot()
                    }

                    // With no free slot the item is sent with slot -1 and then dropped from the
                    // cursor by a click at slot -999. A last packet then sends an empty stack for
                    // -1.
                    if (slot == -1) {
                        mclient.method_1562()?.method_52787(class_2873(-1, item))
                        // Drop current item from cursor stack to make it empty
                        mclient.method_1562()?.method_52787(
                            class_2813(
                                field_22787?.field_1724?.field_7498!!.field_7763,
                                field_22787?.field_1724?.field_7498!!.method_37421(),
                                (-999).toShort(),
                                0.toByte(),
                                class_1713.field_7790,
                                Int2ObjectMaps.emptyMap(),
                                class_10938.field_58176
                            )
                        )
                        // Sends the empty stack so the cursor is left empty after the drop.
                        mclient.method_1562()?.method_52787(class_2873(-1, class_1799.field_8037))
                    } else {
                        mclient.method_1562()?.method_52787(
                            class_2873(
                                slot,
                                item
                            )
                        )
                        // Also writes the stack into the client's own handler under the same slot,
                        // so the local inventory matches what was sent.
                        mclient.field_1724?.field_7498?.let { handler ->
                            handler.method_7619(
                                slot,
                                handler.method_37421(),
                                item
                            )
                        }
                    }
                }

                // The screen closes only when the item was written; the message branch and a
                // caught exception both leave it open.
                mclient.method_1507(null)
            } else {
                mclient.method_1566()?.method_1999(
                    class_370(
                        class_370.class_9037.field_47585, class_2561.method_43473(), class_2561.method_43471("msg.jmc-textovik.being_in_creative_cond")
                    )
                )
            }
        } catch (e: Exception) {
            // Any exception is only logged, so no item packet sent before the failure is undone.
            Mod.logger.error("Screen apply(): $e")
        }
    }

    private fun cancel() {
        field_22787?.method_1507(null)
    }

    private fun findEmptySlot(): Int {
        // The hotbar slots 36..44 are searched before the main inventory 9..35; with a full hotbar
        // and slot 9 empty, the result is 9.
        val range =
            (36..44).asSequence() + (9..35).asSequence()
        var slot = -1
        for (i in range) {
            // The non-null assertion relies on apply calling this only after its player check has
            // passed.
            if (mclient.field_1724!!.field_7498.method_7602()[i].method_7960()) {
                slot = i
                break
            }
        }
        return slot
    }

    fun addLayout(layout: class_8133) {
        // Registers the clickable widgets of nested layouts, at most 10 levels deep
        fun rec(depth: Int, ch: class_8133): Int {
            // Children nested more than 10 layouts below the root are never visited. Non-layout
            // children that are not class_339 are passed on as null.
            if (depth > 10) return 0
            ch.method_48227 { child ->
                if (child is class_8133) rec(depth + 1, child)
                else method_37063(child as? class_339)
            }
            return 1
        }
        rec(0, layout)
    }

    companion object {
        fun open(oldText: String, parsing: String) {
            // Turns each backslash-n pair back into a newline, the inverse of the escaping in
            // apply.
            class_310.method_1551().method_1507(TextovikScreen(oldText.replace("\\n","\n"), parsing))
        }

        fun isTextValue(item: class_1799?): Boolean {
            // Each step yields null when the component, a key, or a string value is missing, so a
            // null item or foreign data gives false instead of throwing.
            val valueType = item?.method_57353()?.method_58694(class_9334.field_49628)
                ?.method_57461()
                ?.method_10562("creative_plus")?.getOrNull()
                ?.method_10562("value")?.getOrNull()
                ?.method_10558("type")?.getOrNull()

            return valueType == "text"
        }
    }
}
