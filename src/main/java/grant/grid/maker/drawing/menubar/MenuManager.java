/*
 * Builds a list of tappable menu items inside a LinearLayout supplied by the caller, and reports
 * each tap by the item's position. The constructor fixes the sizes once, from the screen width and
 * the launcher icon. addMenu inflates each item at those sizes, loads its icon with Glide and
 * appends it. Taps go to the listener given to setMenuClickListener, which must be set before the
 * first tap.
 */
package grant.grid.maker.drawing.menubar;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import grant.grid.maker.drawing.R;

import java.util.ArrayList;

public class MenuManager {
    Context context = null;
    LinearLayout menu_tab = null;
    private int view_width = 0;
    private int menu_icon_width = 0;
    private int menu_icon_height = 0;
    MenuClickListener listener = null;
    /**
     * Items are kept in the order they were added. Each item's tag is its 1-based position in this
     * list, so the first item reports index 1.
     */
    public ArrayList<View> menus = new ArrayList<>();
    public MenuManager(Context c, LinearLayout menu_tab_holder){
        context = c;
        menu_tab = menu_tab_holder;

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        // Each title is one third of the screen width, for example 360 px on a screen 1080 px
        // wide.
        view_width = width / 3;
        BitmapDrawable bitmap = (BitmapDrawable) ContextCompat.getDrawable(context, R.mipmap.ic_launcher);
        // Icons are half the launcher bitmap plus 12 px in each dimension, so a 96x96 bitmap gives
        // 60x60.
        menu_icon_width = bitmap.getBitmap().getWidth() / 2 + 12;
        menu_icon_height = bitmap.getBitmap().getHeight() / 2 + 12;
    }
    public void addMenu(int menu_title, int menu_icon){

        LinearLayout linear_layout = new LinearLayout(context);

        // Inflating with a root attaches the item to that new layout and returns the root. So view
        // is the wrapper, and a click anywhere on the item lands here.
        View view = View.inflate(context, R.layout.item_menu_view, linear_layout);
        ((TextView) view.findViewById(R.id.title)).setText(menu_title);
        (view.findViewById(R.id.icon)).getLayoutParams().width = menu_icon_width;
        (view.findViewById(R.id.icon)).getLayoutParams().height = menu_icon_height;
        (view.findViewById(R.id.title)).getLayoutParams().width = view_width;
        Glide.with(context).load(menu_icon).override(menu_icon_width, menu_icon_height).fitCenter().into((ImageView) view.findViewById(R.id.icon));
        menus.add(view);
        view.setTag(String.valueOf(menus.size()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The item disappears for 50 ms as tap feedback and is shown again before the
                // listener is told.
                view.setVisibility(View.INVISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.VISIBLE);
                        listener.onMenuItemClicked(Integer.valueOf(view.getTag().toString()));
                    }
                }, 50);
            }
        });
        menu_tab.addView(linear_layout);
    }

    public void setMenuClickListener(MenuClickListener l){
        listener = l;
    }
    public interface MenuClickListener {
        void onMenuItemClicked(int index);
    }

}
