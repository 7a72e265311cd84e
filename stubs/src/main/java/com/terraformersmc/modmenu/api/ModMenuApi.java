// Stand-in for Mod Menu's API: the `modmenu` entrypoint type that the client stand-in asks for a screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
