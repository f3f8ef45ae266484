package app.storage;

/**
 * Gets true once the camera may be used, false when the user declined.
 */
public interface BooleanResultCallback {
    void onImageSourceChosen(boolean result);
}
