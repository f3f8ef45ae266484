package app.state;

import android.graphics.Bitmap;

/**
 * Hands the editor's picture and grid to the compare, split and viewer screens.
 */
public final class EditorState {
    private static EditorState instance;
    public Bitmap bitmap;
    public int rows, columns;
    public float cellWidth, cellHeight;

    public static EditorState instance() {
        if (instance == null) instance = new EditorState();
        return instance;
    }
}
