package com.draribex.qmbform.descriptor;

/**
 * The value of a row. Two values are equal when the objects they hold are equal.
 */
public class Value<T> {

    private final T value;

    public Value(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Value)) {
            return false;
        }
        Object other = ((Value<?>) o).value;
        return value == null ? other == null : value.equals(other);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    /**
     * The held object's toString, or "" when it holds null.
     */
    @Override
    public String toString() {
        return value == null ? "" : value.toString();
    }
}
