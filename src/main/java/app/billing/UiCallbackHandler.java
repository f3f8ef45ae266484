package app.billing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.google.android.gms.internal.play_billing.zzu;
import com.startapp.sdk.ads.banner.BannerListener;

import app.util.AppUtilsKt;
import ads.AdBannerManager;
import ads.StartAppAdHolder;
import grant.grid.maker.drawing.R;
import grant.grid.maker.drawing.revenue.AdMobInAppBillingActivity;
import grant.image.cropper.CropActivity;
import grant.isseiaoki.simplecropview.callback.CropCallback;
import grid.image.export.ExportFolderCallback;
import grid.image.export.SaveDialogState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.CompletableDeferred;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class serves several callback roles, chosen by kind. The type of data depends on the role: a
 * list of ProductEntry for kind 1, an int[2] buffer for kind 4, a TraversalContext for kind 3, and
 * otherwise whatever object the callback casts it to.
 */
public final class UiCallbackHandler implements viewtree.TraversalContext, purchases.ResultListener, BannerListener, CropCallback {
    public Object data;
    // Selects which role this instance plays.
    public final int kind;

    /**
     * A null array gives an empty list. Elements that are not JSON objects are skipped.
     */
    public UiCallbackHandler(JSONArray jsonArray) {
        this.kind = 1;
        ArrayList productEntries = new ArrayList();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                if (json != null) {
                    productEntries.add(new ProductEntry(json));
                }
            }
        }
        this.data = productEntries;
    }

    // The argument is ignored; this always creates the child traversal handler.
    public UiCallbackHandler(int i) {
        this.kind = 2;
    }

    /**
     * The caller chooses the role, and obj must have the type that role casts data to.
     */
    public UiCallbackHandler(Object obj, int i) {
        this.kind = i;
        this.data = obj;
    }

    /**
     * Kind 4 owns a two-element buffer that receives the on-screen x and y in measure.
     */
    public UiCallbackHandler() {
        this.kind = 4;
        this.data = new int[2];
    }

    public final JSONObject measure(View view) {
        int i = this.kind;
        boolean noOutputDevice = false;
        switch (i) {
            case 3:
                // Kind 3 always reports a zero rectangle and adds only the noOutputDevice flag.
                JSONObject createZero = viewinfo.ViewInfo.create(0, 0, 0, 0);
                int currentModeType = display.DisplayHelper.instance.getCurrentModeType();
                // A mode type of 4 maps to omid.EventFactory.tvMode, and any other mode type maps
                // to 2. For example, 1 gives 2, then 2.
                int mode = (currentModeType != 1 ? currentModeType != 4 ? 3 : 1 : 2) == 1 ? omid.EventFactory.tvMode : 2;
                // noOutputDevice becomes true only when the mapped entry is 1.
                switch (viewinfo.ModeMap.values[adkit.ModeMapper.toMode(mode)]) {
                    case 1:
                        noOutputDevice = true;
                        break;
                    default:
                        break;
                }
                try {
                    createZero.put("noOutputDevice", noOutputDevice);
                    return createZero;
                } catch (JSONException e) {
                    AppUtilsKt.logError("Error with setting output device status", e);
                    return createZero;
                }
            default:
                // A null view measures as an all-zero rectangle.
                if (view == null) {
                    return viewinfo.ViewInfo.create(0, 0, 0, 0);
                }
                int width = view.getWidth();
                int height = view.getHeight();
                // The shared buffer is overwritten on every call, so x and y are read right after
                // it is filled.
                view.getLocationOnScreen((int[]) this.data);
                return viewinfo.ViewInfo.create(((int[]) this.data)[0], ((int[]) this.data)[1], width, height);
        }
    }

    public final void traverse(View view, JSONObject json, viewtree.ViewVisitor viewVisitor, boolean sortByZ, boolean forwardedFlag) {
        int i = this.kind;
        switch (i) {
            case 3:
                // Collects one root view per visible ad session, so a window holding several
                // sessions is traversed only once.
                ArrayList rootViews = new ArrayList();
                registry.AdSessionRegistry adSessionRegistry = registry.AdSessionRegistry.INSTANCE;
                if (adSessionRegistry != null) {
                    Collection sessions = adSessionRegistry.getSessions();
                    // Identity map, so distinct root views that compare equal are still kept
                    // apart.
                    IdentityHashMap identityHashMap = new IdentityHashMap(sessions.size() * 2 + 3);
                    Iterator sessionIterator = sessions.iterator();
                    while (sessionIterator.hasNext()) {
                        View sessionView = (View) ((adkit.AdSession) sessionIterator.next()).view.get();
                        if (sessionView != null) {
                            // Visible only when attached, shown and no ancestor is fully transparent.
                            boolean visible = false;
                            if (sessionView.isAttachedToWindow() && sessionView.isShown()) {
                                visible = true;
                                View ancestor = sessionView;
                                while (ancestor != null) {
                                    // An exactly zero alpha anywhere up the chain hides the view.
                                    // Partial alpha does not.
                                    if (ancestor.getAlpha() == 0.0f) {
                                        visible = false;
                                        break;
                                    }
                                    ViewParent parent = ancestor.getParent();
                                    ancestor = parent instanceof View ? (View) parent : null;
                                }
                            }
                            if (visible) {
                                View rootView = sessionView.getRootView();
                                if (rootView != null && !identityHashMap.containsKey(rootView)) {
                                    identityHashMap.put(rootView, rootView);
                                    float rootZ = rootView.getZ();
                                    // Keep the root views ordered by Z.
                                    int size = rootViews.size();
                                    // The scan skips only strictly greater Z values, so roots with
                                    // equal Z keep their discovery order. For example, with Z
                                    // values [0, 2], a root at 1 goes to index 1.
                                    while (size > 0 && ((View) rootViews.get(size - 1)).getZ() > rootZ) {
                                        size--;
                                    }
                                    rootViews.add(size, rootView);
                                }
                            }
                        }
                    }
                }
                // When the registry is absent, or no session view is visible, nothing is visited.
                Iterator rootIterator = rootViews.iterator();
                while (rootIterator.hasNext()) {
                    View rootView = (View) rootIterator.next();
                    // Roots are visited with the stored context rather than this handler.
                    viewtree.TraversalContext traversalContext = (viewtree.TraversalContext) this.data;
                    ((walker.ViewVisitorImpl) viewVisitor).visit(rootView, traversalContext, json, forwardedFlag);
                }
                return;
            default:
                // A view that is not a ViewGroup has no children, so it is not descended into.
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    if (sortByZ) {
                        // Children are grouped by their exact Z value and visited in ascending Z.
                        // Within one Z they keep child-index order. Because Float keys are used,
                        // -0.0f and 0.0f form separate groups, with -0.0f first.
                        HashMap hashMap = new HashMap();
                        for (int childIndex = 0; childIndex < viewGroup.getChildCount(); childIndex++) {
                            View childAt = viewGroup.getChildAt(childIndex);
                            ArrayList children = (ArrayList) hashMap.get(Float.valueOf(childAt.getZ()));
                            if (children == null) {
                                children = new ArrayList();
                                hashMap.put(Float.valueOf(childAt.getZ()), children);
                            }
                            children.add(childAt);
                        }
                        ArrayList depths = new ArrayList(hashMap.keySet());
                        Collections.sort(depths);
                        Iterator it = depths.iterator();
                        while (it.hasNext()) {
                            for (View child : (ArrayList<View>) hashMap.get((Float) it.next())) {
                                ((walker.ViewVisitorImpl) viewVisitor).visit(child, this, json, forwardedFlag);
                            }
                        }
                        return;
                    }
                    for (int childIndex = 0; childIndex < viewGroup.getChildCount(); childIndex++) {
                        View childAt = viewGroup.getChildAt(childIndex);
                        ((walker.ViewVisitorImpl) viewVisitor).visit(childAt, this, json, forwardedFlag);
                    }
                    return;
                }
                return;
        }
    }

    public final void setPicturePath(String str) {
        String replace = str.startsWith("file://") ? str.replace("file://", "") : str;
        ExportFolderCallback exportFolderCallback = (ExportFolderCallback) this.data;
        SaveDialogState saveDialogState = exportFolderCallback.state;
        // outputDir is set first so that the dialog label and the saved preference both see the
        // new value.
        saveDialogState.outputDir = replace;
        AppCompatDialog appCompatDialog = saveDialogState.dialog;
        if (appCompatDialog != null) {
            ((TextView) appCompatDialog.findViewById(R.id.selected_picture_path)).setText(saveDialogState.outputDir);
        }
        String outputDir = saveDialogState.outputDir;
        AppUtilsKt.saveString(saveDialogState.activity, "CACHE_SELECTED_STORAGE_URI", outputDir);
    }

    /**
     * Only the first completion of the deferred takes effect. Later results are ignored.
     */
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        AppUtilsKt.checkNotNull(billingResult, "billingResult");
        AppUtilsKt.checkNotNull(list, "purchases");
        PurchasesResult purchasesResult = new PurchasesResult(billingResult, list);
        ((CompletableDeferred) this.data).complete(purchasesResult);
    }

    public final void setProductList(ArrayList productList) {
        // An empty list is rejected before the type check.
        if (productList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        HashSet hashSet = new HashSet();
        Iterator it = productList.iterator();
        while (it.hasNext()) {
            Product product = (Product) it.next();
            // play_pass_subs is left out of the check. For example, ["subs", "play_pass_subs"]
            // passes, but ["subs", "inapp"] throws.
            if (!"play_pass_subs".equals(product.productType)) {
                hashSet.add(product.productType);
            }
        }
        if (hashSet.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        this.data = zzu.zzj(productList);
    }

    @Override
    public final void onClick(View view) {
    }

    @Override
    public final void onError(Throwable th) {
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
        adkit.AdSlot adSlot = new adkit.AdSlot(activity, container);
        AdBannerManager manager = ((StartAppAdHolder) this.data).manager;
        adSlot.manager = manager;
        if (AdMobInAppBillingActivity.shouldShowAds(activity)) {
            if (container != null) {
                ((AdBannerManager) adSlot.manager).getClass();
                if (AdMobInAppBillingActivity.shouldShowAds(activity)) {
                    banner.BannerLoader loader = (banner.BannerLoader) adSlot.bannerLoader;
                    if (loader != null) {
                        // The retry's results come back to a kind 8 handler wrapping the new slot.
                        loader.listener = new UiCallbackHandler(adSlot, 8);
                        loader.load();
                    }
                }
            }
            AdMobInAppBillingActivity.shouldShowAds(activity);
        }
        // The manager points at the new slot even when ads are off and nothing was loaded.
        manager.currentSlot = adSlot;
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
        ((CropActivity) this.data).setResult(-1, intent);
        // The cropped bitmap is handed over through a lazily created static holder, not through
        // the intent.
        if (cropresult.BitmapHolder.instance == null) {
            cropresult.BitmapHolder.instance = new cropresult.BitmapHolder();
        }
        cropresult.BitmapHolder.instance.bitmap = bitmap;
        ((CropActivity) this.data).finish();
    }
}
