// Stand-in for the host's start: Fabric's loader finds each mod by its fabric.mod.json and starts its
// client entrypoints, then the stand-in game client plays typed commands, one a line, a tick after
// each, and prints what the game would show as it changes.
package host

import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import net.fabricmc.api.ClientModInitializer
import net.minecraft.*

fun main(args: Array<String>) {
    val gameDir = File(args.firstOrNull() ?: "run")
    File(gameDir, "config").mkdirs()
    val client = class_310(gameDir, 427, 240)
    val player = class_746(true)
    client.field_1724 = player
    client.field_1687 = class_638("minecraft:overworld")

    val loader = Thread.currentThread().contextClassLoader
    for (modJson in loader.getResources("fabric.mod.json")) {
        val mod = Json.parseToJsonElement(modJson.readText()).jsonObject
        loader.getResource("assets/${mod["id"]!!.jsonPrimitive.content}/lang/en_us.json")?.let { lang ->
            Json.parseToJsonElement(lang.readText()).jsonObject.forEach { (key, value) ->
                class_2561.language[key] = value.jsonPrimitive.content
            }
        }
        // Entries are read here only as plain class-name strings, and each is built with its
        // public no-argument constructor; Fabric also accepts object entries that name a language
        // adapter.
        mod["entrypoints"]?.jsonObject?.get("client")?.jsonArray?.forEach {
            (loader.loadClass(it.jsonPrimitive.content).getConstructor().newInstance() as ClientModInitializer)
                .onInitializeClient()
        }
    }

    val network = client.method_1562().sent
    val toasts = client.method_1566().toasts
    var shown = Triple(0, 0, 0)
    var screen: class_437? = null
    println("screen: none")
    while (true) {
        val (command, rest) = (readLine() ?: break).trim().split(" ", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        val widgets = client.field_1755?.widgets.orEmpty()
        try {
            when (command) {
                "world" -> client.field_1687 = rest.ifEmpty { null }?.let(::class_638)
                "creative" -> player.creative = rest == "on"
                "select" -> player.method_31548().selectedSlot = rest.toInt()
                "give" -> rest.split(" ", limit = 2).let { (slot, name) ->
                    player.field_7498.method_7619(slot.toInt(), 0, class_1799(class_1792(name), 1))
                }
                // GLFW codes a letter key by its capital letter
                "key" -> client.pressKey(rest.uppercase()[0].code)
                "type" -> widgets.filterIsInstance<class_7529>().first().method_44400(rest.replace("\\n", "\n"))
                "click" -> widgets.first { it.label.string() == rest }.press()
                "resize" -> rest.split(" ").let { (width, height) -> client.resizeWindow(width.toInt(), height.toInt()) }
                "look" -> {
                    println("title: ${client.field_1755?.title}")
                    widgets.forEach { println("${it.kind} \"${it.shown()}\" at ${it.x},${it.y} size ${it.width}x${it.height}") }
                }
                "inv" -> player.field_7498.method_7602().forEachIndexed { slot, stack ->
                    if (!stack.method_7960()) println("slot $slot: ${describe(stack)}")
                }
                else -> println("unknown command: $command")
            }
        } catch (e: Exception) {
            println("cannot: $e")
        }
        client.tick()

        player.messages.drop(shown.first).forEach { println("chat: $it") }
        toasts.drop(shown.second).forEach { println("toast: ${it.title} ${it.description}") }
        network.drop(shown.third).forEach {
            println("sent: " + when (it) {
                is class_2873 -> "creative slot ${it.slot}: ${it.stack?.let(::describe)}"
                is class_2813 -> "click slot ${it.slot}"
                else -> it
            })
        }
        shown = Triple(player.messages.size, toasts.size, network.size)
        if (client.field_1755 !== screen) {
            screen = client.field_1755
            println("screen: " + (screen?.let { "${it.javaClass.simpleName} \"${it.title}\"" } ?: "none"))
        }
    }
}

fun describe(stack: class_1799): String {
    val components = stack.method_57353()
    return "${stack.item} x${stack.count}" +
        (components.method_58694(class_9334.field_49631)?.let { " name \"$it\"" } ?: "") +
        (components.method_58694(class_9334.field_49632)?.let { lore -> " lore ${lore.lines.map { "\"$it\"" }}" } ?: "") +
        (components.method_58694(class_9334.field_49628)?.let { " data ${it.method_57461()}" } ?: "")
}
