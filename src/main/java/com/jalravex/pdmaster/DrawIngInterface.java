package com.jalravex.pdmaster;

/**
 * Told true when the outline starts drawing and false when it has finished.
 */
public interface DrawIngInterface {
    void DrawingLinsener(boolean isDrawing);
}
