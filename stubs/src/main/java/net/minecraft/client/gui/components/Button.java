// Stand-in for Minecraft's Button.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    /**
     * Public here, while Minecraft builds buttons with Button.builder.
     */
    public Button(Component message, OnPress onPress) {
        super(message);
        this.onPress = onPress;
    }

    public void onPress() {
        onPress.onPress(this);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }
}
