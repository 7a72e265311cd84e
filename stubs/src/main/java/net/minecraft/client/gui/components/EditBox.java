// Stand-in for Minecraft's EditBox: a text value that tells its responder of each change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private Consumer<String> responder = text -> { };

    public EditBox(Component message) {
        super(message);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        responder.accept(value);
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }
}
