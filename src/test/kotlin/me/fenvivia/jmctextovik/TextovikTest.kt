/*
 * Tests the mod's U-key text editor end to end: each test puts a fresh player in a world and game
 * mode, presses U and runs a tick, then drives the opened screen's widgets and checks the chat
 * messages, toasts, sent packets and the book's components. Every test shares one client and one
 * started mod through Game, so pressU clears the screen, sent packets, toasts, world and player
 * before each press. The config file is also shared, so tests that change skipWarn reset and
 * reload it. field and click dereference the current screen with !!, so they only work after
 * pressU has opened one.
 */
package me.fenvivia.jmctextovik

import it.unimi.dsi.fastutil.ints.Int2ObjectMaps
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.*
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import me.fenvivia.jmctextovik.screen.TextovikScreen
import me.fenvivia.jmctextovik.screen.TextovikWarning
import net.minecraft.*
import org.lwjgl.glfw.GLFW

/**
 * The dimension id the editor works in; pressU uses it unless a test passes another one or null.
 */
private const val EDITOR = "creativeplus:creativeplus_editor"

/** The client with the mod started once, as the loader does, in a fresh game directory. */
private object Game {
    /**
     * The window size of 427 by 240 is passed to every screen the client shows. The config folder
     * is made before the mod starts, in a temporary directory new to each run.
     */
    val client = class_310(createTempDirectory("game").toFile().also { File(it, "config").mkdirs() }, 427, 240)
    /** The config file as the mod's start left it. */
    val configAtStart: String

    init {
        // Game initialises lazily, on the first read of Game.client when a test instance is built,
        // so the mod starts before any test body runs.
        Mod().onInitializeClient()
        // This is read right after start, before any test rewrites the file, so the first test can
        // compare it with the bundled default.
        configAtStart = Config.file.readText()
    }
}

class TextovikTest {
    private val client = Game.client
    /**
     * These are the client's own lists, shared by every test and emptied by pressU.
     */
    private val sent = client.method_1562().sent
    private val toasts = client.method_1566().toasts
    private lateinit var player: class_746
    private val stick = class_1799(class_1792("stick"), 1)

    /** A fresh player in [dimension] holding [held] presses U, and a tick runs. */
    private fun pressU(dimension: String? = EDITOR, creative: Boolean = true, held: class_1799? = null) {
        // Closes any screen a previous test left open, because several tests assert that no screen
        // is open afterwards.
        client.method_1507(null)
        sent.clear()
        toasts.clear()
        // A null dimension means that no world is loaded.
        client.field_1687 = dimension?.let(::class_638)
        player = class_746(creative).also { client.field_1724 = it }
        // Slot 36 is the first hotbar slot, and a new player's selected slot is 0, so [held] ends
        // up in the main hand.
        held?.let { player.field_7498.method_7619(36, 0, it) }
        // A press is only counted on bindings with that key code; the mod sees it when the tick
        // calls the tick listeners.
        client.pressKey(GLFW.GLFW_KEY_U)
        client.tick()
    }

    /**
     * single() fails when the screen has no text field or has several, such as the warning screen.
     */
    private fun field() = client.field_1755!!.widgets.filterIsInstance<class_7529>().single()
    /**
     * Labels are matched by their resolved string. The test loads no language, so a translated
     * label reads as its key, such as gui.jmc-textovik.warning.checkbox.
     */
    private fun click(label: String) = client.field_1755!!.widgets.single { it.label.string() == label }.press()
    private fun submit(text: String) {
        field().method_44400(text)
        click("Done")
    }

    /**
     * Builds a book whose custom data is {creative_plus:{value:{text, parsing, type:"text"}}},
     * with parsing left out when null, so the default case can be tested.
     */
    private fun textItem(text: String, parsing: String?) = class_1799(class_1802.field_8529, 1).apply {
        val value = class_2487()
        value.method_10582("text", text)
        parsing?.let { value.method_10582("parsing", it) }
        value.method_10582("type", "text")
        val creativePlus = class_2487().apply { method_10566("value", value) }
        // The compound is copied into the component, so later edits to value would not reach the
        // stack.
        method_57379(class_9334.field_49628, class_9279.method_57456(class_2487().apply { method_10566("creative_plus", creativePlus) }))
    }

    /**
     * Reads through copies of the data and throws if any level or the key is missing.
     */
    private fun value(stack: class_1799?, key: String) = stack!!.method_57353().method_58694(class_9334.field_49628)!!
        .method_57461().method_10562("creative_plus").get().method_10562("value").get().method_10558(key).get()

    private fun loreOf(stack: class_1799) = stack.method_57353().method_58694(class_9334.field_49632)!!.lines.map { it.string() }

    /**
     * The expected lore is made of untranslated keys: the name line, then the description line for
     * [parsing].
     */
    private fun lore(parsing: String) =
        listOf("lore.jmc-textovik.text_type.type lore.jmc-textovik.text_type.$parsing.name", "lore.jmc-textovik.text_type.$parsing.description")

    /**
     * Reads the file instead of Config.data, so the assertion checks what was actually saved.
     */
    private fun savedSkipWarn() = Json.parseToJsonElement(Config.file.readText()).jsonObject["skipWarn"]

    @Test
    fun `the config file is created from the bundled default and an existing one is read as it is`() {
        assertEquals(javaClass.getResource("/config.json")!!.readText(), Game.configAtStart)
        assertEquals(JsonPrimitive(false), Config.data["skipWarn"])
        // Writing the file and then loading it shows that an existing file is read as it is; reset
        // and load then put skipWarn back to false for later tests.
        Config.file.writeText("""{"skipWarn":true}""")
        Config.load()
        assertEquals(JsonPrimitive(true), Config.data["skipWarn"])
        Config.reset()
        Config.load()
    }

    @Test
    fun `U outside the editor dimension or out of creative only tells the player why`() {
        // Both the overworld and no world give the dev message; the editor dimension out of
        // creative gives the creative message.
        for ((dimension, creative, condition) in listOf(
            Triple("minecraft:overworld", true, "dev"), Triple(null, true, "dev"), Triple(EDITOR, false, "creative")
        )) {
            pressU(dimension, creative)
            assertEquals(listOf("msg.jmc-textovik.being_in_${condition}_cond"), player.messages.map { it.string() })
            assertNull(client.field_1755)
        }
    }

    @Test
    fun `U in the editor in creative opens the held text value, else an empty legacy text`() {
        // The stored text holds a backslash and an n, and the field shows a real line break in
        // their place.
        pressU(held = textItem("first\\nsecond", "json"))
        assertEquals("first\nsecond", field().method_44405())
        assertEquals("json", (client.field_1755 as TextovikScreen).parsing)
        // Both a missing parsing and a non-text item open with legacy; the stick opens with empty
        // text.
        for ((held, text) in listOf(textItem("plain", null) to "plain", stick to "")) {
            pressU(held = held)
            assertEquals(text, field().method_44405())
            assertEquals("legacy", (client.field_1755 as TextovikScreen).parsing)
        }
    }

    @Test
    fun `Done puts a book with the text in the selected empty slot and closes`() {
        pressU()
        // Selected slot 2 maps to hotbar slot 36 + 2 = 38, which is where the book must land.
        player.method_31548().selectedSlot = 2
        submit("Hello\nworld")
        val book = player.field_7498.method_7602()[38]
        // The stack has no equals of its own, so this equality holds only if the packet carries
        // the same object that sits in slot 38.
        assertEquals(listOf<Any>(class_2873(38, book)), sent)
        assertEquals(class_1802.field_8529, book.item)
        // The line break is saved as a backslash and an n.
        assertEquals(listOf("Hello\\nworld", "legacy", "text"), listOf("text", "parsing", "type").map { value(book, it) })
        assertEquals("Hello\\nworld", book.method_57353().method_58694(class_9334.field_49631)!!.string())
        assertEquals(lore("legacy"), loreOf(book))
        assertNull(client.field_1755)
    }

    @Test
    fun `Done on a held text value edits it in place, an unknown parsing getting legacy lore`() {
        // An unknown parsing such as fancy is kept in the data, but the lore is the legacy lore.
        for ((parsing, shownAs) in listOf("json" to "json", "fancy" to "legacy")) {
            val held = textItem("old", parsing)
            pressU(held = held)
            submit("new")
            // Slot 36 is the main hand, and the packet carries the held object itself, which shows
            // the stack was edited rather than replaced.
            assertEquals(listOf<Any>(class_2873(36, held)), sent)
            assertEquals("new", value(held, "text"))
            assertEquals(parsing, value(held, "parsing"))
            assertEquals(lore(shownAs), loreOf(held))
        }
    }

    @Test
    fun `Done with the selected slot taken uses the first empty hotbar slot, then the main inventory, then the cursor`() {
        // The stick is always held in slot 36. With 37 also taken, the first empty hotbar slot is
        // 38; with 36 to 44 all taken, it is 9, the first main inventory slot.
        for ((taken, slot) in listOf(listOf(37) to 38, (37..44).toList() to 9)) {
            pressU(held = stick)
            taken.forEach { player.field_7498.method_7619(it, 0, stick) }
            submit("text")
            assertEquals(slot, (sent.single() as class_2873).slot)
            assertEquals("text", value(player.field_7498.method_7602()[slot], "text"))
        }
        pressU(held = stick)
        (9..44).forEach { player.field_7498.method_7619(it, 0, stick) }
        submit("text")
        // Three packets in order: the book put on the cursor, a drop, then the cursor emptied.
        val (toCursor, drop, emptied) = sent
        assertEquals(-1, (toCursor as class_2873).slot)
        assertEquals("text", value(toCursor.stack, "text"))
        val handler = player.field_7498
        // Revision 1 follows because every method_7619 call in this test sets the revision to 0,
        // and the next method_37421 returns 0 + 1. Slot -999 is the game's index for outside the
        // window.
        assertEquals(class_2813(handler.field_7763, 1, -999, 0, class_1713.field_7790, Int2ObjectMaps.emptyMap(), class_10938.field_58176), drop)
        assertEquals(class_2873(-1, class_1799.field_8037), emptied)
    }

    @Test
    fun `Done out of creative shows a toast and keeps the editor open with the text`() {
        pressU()
        // Creative is turned off after the editor opened, so only the check made at Done can
        // refuse.
        player.creative = false
        submit("kept")
        assertEquals("msg.jmc-textovik.being_in_creative_cond", toasts.single().description.string())
        assertTrue(sent.isEmpty())
        assertIs<TextovikScreen>(client.field_1755)
        assertEquals("kept", field().method_44405())
    }

    @Test
    fun `a resize keeps the typed text and Cancel closes the editor`() {
        pressU()
        field().method_44400("typed")
        // A resize clears the widgets and runs the screen's init again, so the typed text survives
        // only if the screen carries it over.
        client.resizeWindow(300, 200)
        assertEquals("typed", field().method_44405())
        click("Cancel")
        assertNull(client.field_1755)
        assertTrue(sent.isEmpty())
    }

    @Test
    fun `a text over 16300 characters, a line break counting two, asks first, and Back or Proceed follow`() {
        // Starts from skipWarn false, whatever earlier tests saved.
        Config.reset()
        Config.load()
        pressU()
        // Exactly 16300 characters is not over the limit, so the text is applied at once.
        submit("a".repeat(16300))
        assertEquals(1, sent.size)
        // 16299 characters plus a line break that counts two gives 16301, one over the limit.
        val long = "a".repeat(16299) + "\n"
        pressU()
        submit(long)
        assertIs<TextovikWarning>(client.field_1755)
        click("Back")
        assertIs<TextovikScreen>(client.field_1755)
        assertEquals(long, field().method_44405())
        // skipWarn is still false, so Done asks again before Proceed.
        click("Done")
        click("Proceed")
        // single() holds because pressU cleared the packet from the first submit.
        assertEquals(long.replace("\n", "\\n"), value((sent.single() as class_2873).stack, "text"))
        assertNull(client.field_1755)
        // Proceeding without ticking the box leaves skipWarn false on disk.
        assertEquals(JsonPrimitive(false), savedSkipWarn())
    }

    @Test
    fun `ticking don't warn me again saves skipWarn and the next long text applies at once`() {
        Config.reset()
        Config.load()
        val long = "a".repeat(16301)
        pressU()
        submit(long)
        click("gui.jmc-textovik.warning.checkbox")
        click("Proceed")
        assertEquals(JsonPrimitive(true), savedSkipWarn())
        pressU()
        submit(long)
        // No warning screen opens, and the packet is sent straight away.
        assertNull(client.field_1755)
        assertEquals(1, sent.size)
        // Puts the default config back for later tests.
        Config.reset()
        Config.load()
    }
}
