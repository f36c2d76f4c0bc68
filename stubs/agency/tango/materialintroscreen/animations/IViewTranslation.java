// Replacement for material-intro-screen (IViewTranslation): changes a view as a slide enters (percentage 0..1).
package agency.tango.materialintroscreen.animations;

import android.view.View;

public interface IViewTranslation {
    void translate(View view, float percentage);
}
