// Stand-in for Minecraft's Component: a literal text or a translation key with arguments, resolved
// against the en_us.json language file of every mod on the class path.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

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
        return String.format(language().getOrDefault(text, text), strings);
    }

    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        language = new HashMap<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            for (URL mod : Collections.list(loader.getResources("fabric.mod.json"))) {
                String id = parse(mod).get("id").getAsString();
                URL lang = loader.getResource("assets/" + id + "/lang/en_us.json");
                if (lang != null) parse(lang).entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return language;
    }

    private static com.google.gson.JsonObject parse(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
