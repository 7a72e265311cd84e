/*
 * Mod Menu entry point that builds one config screen from SoftReset.CONFIG when constructed. Each
 * factory call delegates to that same instance's get.
 */
package com.bravovan.softreset.modmenu;

import com.bravovan.dacl.ui.DumbassConfigScreen;
import com.bravovan.softreset.SoftReset;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenu implements ModMenuApi {
    private final DumbassConfigScreen screen = new DumbassConfigScreen(SoftReset.CONFIG);

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return screen::get;
    }
}
