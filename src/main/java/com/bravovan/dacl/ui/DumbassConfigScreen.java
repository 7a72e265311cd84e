/*
 * Builds a Minecraft screen for one section of a config, with one widget per child, and edits
 * option values in place. Opening a child section pushes a new screen for it, with this screen as
 * its parent. Done on any level saves the whole config file and then switches back to the parent.
 * Without a get(parent) call, parent stays null and closing sets no screen.
 */
package com.bravovan.dacl.ui;

import com.bravovan.dacl.DumbassConfig;
import com.bravovan.dacl.options.BoolOption;
import com.bravovan.dacl.options.IntOption;
import com.bravovan.dacl.options.Option;
import com.bravovan.dacl.options.SubOption;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * One widget per option of a section: a toggle per BoolOption, an edit box per IntOption, a button
 * per SubOption that opens its section, and Done, which saves the file and returns to the parent.
 */
public class DumbassConfigScreen extends Screen {

    private final DumbassConfig config;
    private final SubOption section;
    private Screen parent;

    public DumbassConfigScreen(DumbassConfig config) {
        this(config, config.getRoot());
    }

    private DumbassConfigScreen(DumbassConfig config, SubOption section) {
        super(section.getName());
        this.config = config;
        this.section = section;
    }

    /**
     * Returns this, so a screen can be built and given its parent in one expression.
     */
    public DumbassConfigScreen get(Screen parent) {
        this.parent = parent;
        return this;
    }

    @Override
    protected void init() {
        // Widgets are built from the options' current values each time init runs, so a screen
        // shows the latest edits when it is reopened.
        for (Option<?> option : section.getValue()) {
            // No default branch is needed, because Option is sealed to these three types.
            switch (option) {
                case BoolOption bool -> addRenderableWidget(new Button(toggleMessage(bool), button -> {
                    // Flips the value in memory and relabels the button; nothing is written until
                    // Done.
                    bool.setValue(!bool.getValue());
                    button.setMessage(toggleMessage(bool));
                }));
                case IntOption number -> {
                    EditBox box = addRenderableWidget(new EditBox(number.getName()));
                    box.setValue(String.valueOf(number.getValue()));
                    box.setResponder(text -> {
                        // The pattern allows an optional minus and at most nine digits, so
                        // parseInt cannot overflow. Empty or partial text such as "-" is ignored.
                        // A number that parses still goes through IntOption's range check;
                        // "10000001" is dropped if the validator rejects it, while the box keeps
                        // showing the text.
                        if (text.matches("-?\\d{1,9}")) number.setValue(Integer.parseInt(text));
                    });
                }
                case SubOption sub -> addRenderableWidget(new Button(sub.getName(),
                        button -> minecraft.setScreen(new DumbassConfigScreen(config, sub).get(this))));
            }
        }
        addRenderableWidget(new Button(Component.literal("Done"), button -> {
            // Saves the entire tree, not just this section, because the file holds all of it.
            config.save();
            onClose();
        }));
    }

    private static Component toggleMessage(BoolOption option) {
        return Component.literal(option.getName().getString() + ": " + (option.getValue() ? "ON" : "OFF"));
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
