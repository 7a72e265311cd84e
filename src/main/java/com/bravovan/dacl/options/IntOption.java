/*
 * An integer option whose range check applies to every setValue call, both from callers and from
 * the file.
 */
package com.bravovan.dacl.options;

import com.bravovan.dacl.options.validators.RangeValidator;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import net.minecraft.network.chat.Component;

public final class IntOption extends Option<Integer> {

    private final RangeValidator validator;

    public IntOption(Component name, String key, int defaultValue, RangeValidator validator) {
        super(name, key, defaultValue);
        this.validator = validator;
    }

    /**
     * A value the validator rejects is not taken.
     */
    @Override
    public void setValue(Integer value) {
        // Rejected values are dropped silently. For example, with a range of 0 to 100,
        // setValue(150) keeps the old value. The constructor's default goes straight to the
        // superclass and is never checked.
        if (validator.isValid(value)) super.setValue(value);
    }

    @Override
    public JsonElement toJson() {
        return new JsonPrimitive(getValue());
    }

    @Override
    public void fromJson(JsonElement json) {
        // Only numeric primitives reach setValue, so the validator still decides whether the
        // number is taken.
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) setValue(json.getAsInt());
    }
}
