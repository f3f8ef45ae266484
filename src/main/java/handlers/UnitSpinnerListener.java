package handlers;

import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import grant.grid.maker.drawing.DrawGridActivity;
import grant.grid.maker.drawing.R;

/**
 * The size dialogs: shows the image size (mode 0) or the cell size (mode 1) in the picked unit.
 */
public final class UnitSpinnerListener implements AdapterView.OnItemSelectedListener {
    /** Unit ids of the spinner rows: px, in, mm, pt, pica, cm, m, ft, yd. */
    public static final int[] UNITS = {300, 409, 404, 301, 302, 403, 402, 408, 407};
    public final DrawGridActivity activity;
    public final Dialog dialog;
    public final int mode;

    public UnitSpinnerListener(DrawGridActivity activity, Dialog dialog, int mode) {
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int unit = UNITS[position];
        String html = mode == 0 ? DrawGridActivity.formatImageSize(activity, unit) : DrawGridActivity.formatCellSize(activity, unit);
        ((TextView) dialog.findViewById(R.id.size)).setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
