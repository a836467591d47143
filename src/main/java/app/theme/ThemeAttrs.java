/*
 * Exposes one shared array of twelve styleable attribute ids that callers read by index.
 */
package app.theme;

public abstract class ThemeAttrs {
    // Styleable attribute ids
    public static final int[] attributes = {16842948, 16842987, 16842993, 2130903491, 2130903492, 2130903493, 2130903494, 2130903495, 2130903644, 2130903924, 2130903980, 2130903996};
}
