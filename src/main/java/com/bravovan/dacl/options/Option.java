package com.bravovan.dacl.options;

import com.google.gson.JsonElement;

import net.minecraft.network.chat.Component;

/**
 * A config entry: a translated name, the key it is saved under, and its current value.
 */
public abstract sealed class Option<T> permits BoolOption, IntOption, SubOption {

    private final Component name;
    private final String key;
    private T value;

    protected Option(Component name, String key, T defaultValue) {
        this.name = name;
        this.key = key;
        this.value = defaultValue;
    }

    public Component getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public abstract JsonElement toJson();

    /**
     * Takes the value from the file; a value of the wrong kind keeps the current one.
     */
    public abstract void fromJson(JsonElement json);
}
