/*
 * A section whose value is its ordered, immutable list of child options. It is written as a JSON
 * object that maps each child's key to that child's own JSON, so nested sections give nested
 * objects. fromJson walks the same tree and gives each child only its own entry.
 */
package com.bravovan.dacl.options;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * A section of options, saved as a nested object keyed by the options' keys.
 */
public final class SubOption extends Option<List<Option<?>>> {

    private SubOption(Component name, String key, List<Option<?>> options) {
        super(name, key, options);
    }

    public static Builder builder(Component name, String key) {
        return new Builder(name, key);
    }

    @Override
    public JsonElement toJson() {
        JsonObject json = new JsonObject();
        // JsonObject.add replaces an existing member, so when two children share a key, the one
        // added last is what gets written.
        getValue().forEach(option -> json.add(option.getKey(), option.toJson()));
        return json;
    }

    /**
     * A missing key keeps that option's current value.
     */
    @Override
    public void fromJson(JsonElement json) {
        // A non-object in this place, such as a number where a section belongs, leaves every child
        // unchanged.
        if (!json.isJsonObject()) return;
        JsonObject object = json.getAsJsonObject();
        // Keys in the file that match no child are ignored. A child whose key is absent keeps its
        // value.
        getValue().stream().filter(option -> object.has(option.getKey())).forEach(option -> option.fromJson(object.get(option.getKey())));
    }

    public static class Builder {

        private final Component name;
        private final String key;
        private final List<Option<?>> options = new ArrayList<>();

        private Builder(Component name, String key) {
            this.name = name;
            this.key = key;
        }

        public Builder withOption(Option<?> option) {
            options.add(option);
            return this;
        }

        public SubOption build() {
            // List.copyOf makes the list immutable and independent of the builder's list. It
            // throws NullPointerException if a null option was added.
            return new SubOption(name, key, List.copyOf(options));
        }
    }
}
