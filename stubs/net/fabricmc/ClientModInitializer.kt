// Stand-in for Fabric's loader API: the entrypoint a client mod implements.
package net.fabricmc.api

interface ClientModInitializer {
    fun onInitializeClient()
}
