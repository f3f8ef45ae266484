package model;

/**
 * One saved picture of the saved list.
 */
public final class ConversionItem {
    public String path, name, duration, size;
}
