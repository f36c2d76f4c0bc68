// Replacement for material-intro-screen (SlideFragment): one intro slide (image, title, description on its colour) and the permissions it asks for.
package agency.tango.materialintroscreen;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SlideFragment extends Fragment {
    /**
     * The buttons colour is stored under BUTTONS_COLOR, but nothing in this stub reads it. In the
     * library, the intro activity tints its buttons with each slide's buttons colour.
     */
    static final String BACKGROUND_COLOR = "background_color", BUTTONS_COLOR = "buttons_color", IMAGE = "image",
            TITLE = "title", DESCRIPTION = "description", NEEDED_PERMISSIONS = "needed_permissions",
            POSSIBLE_PERMISSIONS = "possible_permissions";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Bundle args = args();
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout slide = new LinearLayout(context);
        slide.setOrientation(LinearLayout.VERTICAL);
        slide.setGravity(Gravity.CENTER);
        slide.setPadding((int) (32 * dp), (int) (32 * dp), (int) (32 * dp), (int) (128 * dp));
        if (args.getInt(BACKGROUND_COLOR) != 0) slide.setBackgroundColor(ContextCompat.getColor(context, args.getInt(BACKGROUND_COLOR)));
        if (args.getInt(IMAGE) != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(args.getInt(IMAGE));
            image.setAdjustViewBounds(true);
            image.setMaxHeight((int) (180 * dp));
            slide.addView(image);
        }
        addText(slide, args.getString(TITLE), 24, true, dp);
        addText(slide, args.getString(DESCRIPTION), 16, false, dp);
        return slide;
    }

    private static void addText(LinearLayout slide, String text, int sizeSp, boolean bold, float dp) {
        if (text == null) return;
        TextView view = new TextView(slide.getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        if (bold) view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setPadding(0, (int) (16 * dp), 0, 0);
        slide.addView(view);
    }

    Bundle args() {
        return getArguments() != null ? getArguments() : new Bundle();
    }

    String[] missingPermissions(Context context, boolean neededOnly) {
        List<String> missing = new ArrayList<>();
        for (String key : neededOnly ? new String[]{NEEDED_PERMISSIONS} : new String[]{NEEDED_PERMISSIONS, POSSIBLE_PERMISSIONS}) {
            String[] permissions = args().getStringArray(key);
            if (permissions == null) continue;
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            }
        }
        return missing.toArray(new String[0]);
    }
}
