/*
 * Inclusive integer range check. For example, min 1 and max 10 accept 1 and 10 but reject 0 and
 * 11. If min is greater than max, no value passes.
 */
package com.bravovan.dacl.options.validators;

/**
 * Accepts min to max, both included.
 */
public class RangeValidator {

    private final int min;
    private final int max;

    public RangeValidator(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public boolean isValid(int value) {
        return value >= min && value <= max;
    }
}
