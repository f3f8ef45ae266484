/*
 * onResult receives the storage answer and onImageSourceChosen receives the camera answer. Kind 1
 * chains the two by passing a new kind 2 HomeAction to the camera request. The capture result
 * arrives in HomeActivity under request code 2.
 */
package app.drawing.handlers;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.storage.BooleanResultCallback;
import app.storage.CameraPermissionHelper;
import app.storage.PermissionResultListener;

import grant.grid.maker.drawing.HomeActivity;

import java.io.File;
import java.io.IOException;

/**
 * The home tiles once storage access is answered: kind 0 picks a picture (request 1), kind 1 asks
 * for the camera, and kind 2 takes the photo into the cache file (request 2).
 */
public final class HomeAction implements PermissionResultListener, BooleanResultCallback {
    public final HomeActivity activity;
    public final int kind;

    public HomeAction(HomeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResult(boolean granted) {
        // A refusal ends the chain quietly.
        if (!granted) return;
        if (kind == 0) {
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        } else {
            CameraPermissionHelper.requestCameraPermission(activity, new HomeAction(activity, 2));
        }
    }

    @Override
    public void onImageSourceChosen(boolean granted) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // A declined permission, or no app that can take photos, returns with no feedback.
        if (!granted || intent.resolveActivity(activity.getPackageManager()) == null) return;
        File folder = new File(activity.getCacheDir(), "images");
        // The result of mkdirs is ignored; if the folder is missing, createNewFile throws and the
        // catch block returns.
        folder.mkdirs();
        File file = new File(folder, "grid_maker_for_drawing.jpg");
        // The old photo is removed first because createNewFile returns false when the file already
        // exists, which would stop the capture.
        file.delete();
        try {
            if (!file.createNewFile()) return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The authority must match the FileProvider declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, "grant.grid.maker.drawing.file.provider", file);
        // "output" is the key the camera app uses as the capture destination.
        activity.startActivityForResult(intent.putExtra("output", uri), 2);
    }
}
