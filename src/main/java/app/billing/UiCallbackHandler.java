package app.billing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;

import folderchooser.PathChosenListener;

import app.util.AppUtilsKt;
import ads.AdBannerManager;
import ads.StartAppAdHolder;
import grant.grid.maker.drawing.R;
import grant.grid.maker.drawing.revenue.AdMobInAppBillingActivity;
import grant.custom.ads.FullScreenAdsActivity;
import grant.image.cropper.CropActivity;
import grant.image.cropper.CroppedImage;
import grant.isseiaoki.simplecropview.callback.CropCallback;
import grid.image.export.ExportFolderCallback;
import grid.image.export.SaveDialogState;

/**
 * One class serves several callback roles, chosen by kind. The type of data depends on the role: an
 * int[2] buffer for kind 4, and otherwise whatever object the callback casts it to.
 */
public final class UiCallbackHandler implements PathChosenListener, BannerListener, CropCallback {
    public Object data;
    // Selects which role this instance plays.
    public final int kind;

    // The argument is ignored; this always creates the child traversal handler.
    public UiCallbackHandler(int unused) {
        this.kind = 2;
    }

    /**
     * The caller chooses the role, and data must have the type that role casts it to.
     */
    public UiCallbackHandler(Object data, int kind) {
        this.kind = kind;
        this.data = data;
    }

    /**
     * Kind 4 owns a two-element buffer for an on-screen x and y.
     */
    public UiCallbackHandler() {
        this.kind = 4;
        this.data = new int[2];
    }

    public final void setPicturePath(String path) {
        String filePath = path.startsWith("file://") ? path.replace("file://", "") : path;
        ExportFolderCallback exportFolderCallback = (ExportFolderCallback) this.data;
        SaveDialogState saveDialogState = exportFolderCallback.state;
        // outputDir is set first so that the dialog label and the saved preference both see the
        // new value.
        saveDialogState.outputDir = filePath;
        AppCompatDialog appCompatDialog = saveDialogState.dialog;
        if (appCompatDialog != null) {
            ((TextView) appCompatDialog.findViewById(R.id.selected_picture_path)).setText(saveDialogState.outputDir);
        }
        String outputDir = saveDialogState.outputDir;
        AppUtilsKt.putPref(saveDialogState.activity, "CACHE_SELECTED_STORAGE_URI", outputDir);
    }

    @Override
    public final void onClick(View view) {
        // Kind 6 is the house ad's countdown: at its end the ad may be closed
        if (kind == 6) {
            FullScreenAdsActivity activity = (FullScreenAdsActivity) this.data;
            activity.closable = true;
            activity.cancelImage.setVisibility(View.VISIBLE);
            activity.timeLeftView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onError(Throwable error) {
        CropActivity cropActivity = (CropActivity) this.data;
        Dialog dialog = cropActivity.progressDialog;
        // The dialog is dismissed only if it exists and is still showing, so a repeat call does
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            cropActivity.progressDialog.dismiss();
        }
    }

    @Override
    public final void onFailedToReceiveAd(View view) {
        StartAppAdHolder adHolder = (StartAppAdHolder) this.data;
        Activity activity = adHolder.activity;
        LinearLayout container = adHolder.container;
        // A fresh slot replaces the failed one, reusing the holder's activity and container.
        StartAppAdHolder adSlot = new StartAppAdHolder(activity, container);
        AdBannerManager manager = ((StartAppAdHolder) this.data).bannerManager;
        adSlot.bannerManager = manager;
        if (AdMobInAppBillingActivity.isAdsEnabled(activity)) {
            if (container != null) {
                adSlot.bannerManager.getClass();
                if (AdMobInAppBillingActivity.isAdsEnabled(activity)) {
                    Banner loader = adSlot.bannerLoader;
                    if (loader != null) {
                        // The retry's results come back to a kind 8 handler wrapping the new slot.
                        loader.listener = new UiCallbackHandler(adSlot, 8);
                        loader.load();
                    }
                }
            }
            AdMobInAppBillingActivity.isAdsEnabled(activity);
        }
        // The manager points at the new slot even when ads are off and nothing was loaded.
        manager.adProvider = adSlot;
    }

    @Override
    public final void onImpression(View view) {
    }

    @Override
    public final void onReceiveAd(View view) {
    }

    @Override
    public final void onSuccess(Bitmap bitmap) {
        CropActivity cropActivity = (CropActivity) this.data;
        Dialog dialog = cropActivity.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            cropActivity.progressDialog.dismiss();
        }
        Intent intent = new Intent();
        ((CropActivity) this.data).setResult(Activity.RESULT_OK, intent);
        // The cropped bitmap is handed over through CroppedImage's shared instance, not through
        // the intent.
        CroppedImage.instance().cropped_image = bitmap;
        ((CropActivity) this.data).finish();
    }
}
