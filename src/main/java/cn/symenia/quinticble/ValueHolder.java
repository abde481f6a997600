/*
 * Mutable holder for one int, read and set through accessors.
 */
package cn.symenia.quinticble;

final class ValueHolder {
    private int value;
    public final int getValue() {
        return value;
    }
    public final void setValue(int value) {
        this.value = value;
    }
}
