package com.ixsanor.fpl.customviews;

/**
 * {@link ArrowDirection} arrow directions with their integer values.
 */
public enum ArrowDirection {
    LEFT(0), RIGHT(1), TOP(2), BOTTOM(3);
    private final int value;

    ArrowDirection(int value) {
        this.value = value;

    }

    /**
     * passing int it returns ArrowDirection enum
     *
     * @param value Represent the arrow direction
     * @return ArrowDirection, {@link #LEFT} if no direction matches
     */
    public static ArrowDirection fromInt(int value) {
        for (ArrowDirection direction : ArrowDirection.values()) {
            if (value == direction.getValue()) {
                return direction;
            }
        }
        // Any value outside 0 to 3 falls back to LEFT, so callers never get null for an unknown
        // direction.
        return LEFT;
    }

    public int getValue() {
        return value;
    }


}
