// Stand-in for Minecraft's Screen: a title and the widgets that init() adds.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public List<AbstractWidget> children() {
        return widgets;
    }

    /**
     * Unlike Minecraft's init, this one takes no width or height, so it sets no screen size.
     */
    public final void init(Minecraft minecraft) {
        this.minecraft = minecraft;
        widgets.clear();
        init();
    }

    protected abstract void init();

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }
}
