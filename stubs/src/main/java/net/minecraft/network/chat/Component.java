// Stand-in for Minecraft's Component: a literal text or a translation key with arguments, resolved
// against the en_us.json language file of every mod that the loader stand-in read.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public final class Component {
    private static Map<String, String> language;
    private final String text;
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public String getString() {
        if (args == null) return text;
        Object[] strings = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : arg).toArray();
        // String.format throws on a pattern it cannot apply; Minecraft's translation parser falls
        // back to showing the raw text. The language map is loaded once and never reloaded.
        return String.format(language().getOrDefault(text, text), strings);
    }

    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        language = new HashMap<>();
        try {
            for (JsonObject mod : FabricLoaderImpl.INSTANCE.getMods()) {
                URL lang = ClassLoader.getSystemResource("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
                if (lang != null) FabricLoaderImpl.read(lang.openStream()).entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return language;
    }
}
