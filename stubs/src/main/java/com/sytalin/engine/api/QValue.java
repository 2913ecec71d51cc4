// Stand-in for the host application: a cell value.
package com.sytalin.engine.api;

import java.util.Objects;

/** A cell value: a number, or empty. */
public final class QValue {

    public static final Factory cFactory = new Factory();

    /** The value of a cell nobody has written. */
    public static final QValue cEmpty = new QValue(null);

    private final Double number;

    private QValue(Double number) {
        this.number = number;
    }

    public boolean isEmpty() {
        return number == null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof QValue && Objects.equals(number, ((QValue) other).number);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(number);
    }

    @Override
    public String toString() {
        String text = number == null ? "" : number.toString();
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    /** Makes values. */
    public static final class Factory {

        public QValue createNumberValue(double number) {
            return new QValue(number);
        }
    }
}
