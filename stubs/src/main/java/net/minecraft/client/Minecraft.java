// Stand-in for the Minecraft client with Mod Menu's part only: it sets each mod's config screen and
// draws it as text; a number presses that button, `N text` types into edit box N, `esc` closes.
package net.minecraft.client;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen screen) {
        // Null just clears the screen here, while the real client shows the title screen when no
        // world is loaded and calls removed() on the old screen.
        this.screen = screen;
        if (screen != null) screen.init(this);
    }

    public static void main(String[] args) throws IOException {
        Minecraft minecraft = INSTANCE;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (ModMenuApi mod : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            minecraft.setScreen(mod.getModConfigScreenFactory().create(minecraft.screen));
            while (minecraft.screen != null) {
                List<AbstractWidget> widgets = minecraft.screen.children();
                System.out.println("== " + minecraft.screen.getTitle().getString() + " ==");
                for (int i = 0; i < widgets.size(); i++)
                    System.out.println((i + 1) + ". " + widgets.get(i).getMessage().getString()
                            + (widgets.get(i) instanceof EditBox box ? ": " + box.getValue() : ""));
                String line = in.readLine();
                if (line == null) return;
                String[] parts = line.trim().split(" ", 2);
                if (parts[0].equals("esc")) {
                    minecraft.screen.onClose();
                    continue;
                }
                int index = parts[0].matches("\\d+") ? Integer.parseInt(parts[0]) - 1 : -1;
                AbstractWidget widget = index >= 0 && index < widgets.size() ? widgets.get(index) : null;
                if (widget instanceof Button button && parts.length == 1) button.onPress();
                else if (widget instanceof EditBox box && parts.length == 2) box.setValue(parts[1]);
                else System.out.println("Type a button's number, N text for edit box N, or esc");
            }
        }
    }
}
