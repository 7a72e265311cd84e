/*
 * Stores a boolean option as a JSON true/false; on load, any other JSON kind (a string such as
 * "no", a number, an object) is ignored and the current value stays.
 */
package com.bravovan.dacl.options;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import net.minecraft.network.chat.Component;

public final class BoolOption extends Option<Boolean> {

    public BoolOption(Component name, String key, boolean defaultValue) {
        super(name, key, defaultValue);
    }

    @Override
    public JsonElement toJson() {
        return new JsonPrimitive(getValue());
    }

    @Override
    public void fromJson(JsonElement json) {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean()) setValue(json.getAsBoolean());
    }
}
