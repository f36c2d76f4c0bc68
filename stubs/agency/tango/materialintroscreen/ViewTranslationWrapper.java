// Replacement for material-intro-screen (ViewTranslationWrapper): holds the translation applied to one button while slides enter.
package agency.tango.materialintroscreen;

import android.view.View;

import agency.tango.materialintroscreen.animations.IViewTranslation;

public class ViewTranslationWrapper {
    private final View view;
    private IViewTranslation enterTranslation;

    ViewTranslationWrapper(View view) {
        this.view = view;
    }

    public ViewTranslationWrapper setEnterTranslation(IViewTranslation enterTranslation) {
        this.enterTranslation = enterTranslation;
        return this;
    }

    void enter(float percentage) {
        if (enterTranslation != null) enterTranslation.translate(view, percentage);
    }
}
