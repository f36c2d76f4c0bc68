// Replacement for material-intro-screen (SlideFragmentBuilder): collects a slide's colours, image, texts and permissions.
package agency.tango.materialintroscreen;

import android.os.Bundle;

public class SlideFragmentBuilder {
    private final Bundle args = new Bundle();

    /** @param colorRes a colour resource id */
    public SlideFragmentBuilder backgroundColor(int colorRes) {
        args.putInt(SlideFragment.BACKGROUND_COLOR, colorRes);
        return this;
    }

    /** @param colorRes a colour resource id */
    public SlideFragmentBuilder buttonsColor(int colorRes) {
        args.putInt(SlideFragment.BUTTONS_COLOR, colorRes);
        return this;
    }

    public SlideFragmentBuilder image(int drawableRes) {
        args.putInt(SlideFragment.IMAGE, drawableRes);
        return this;
    }

    public SlideFragmentBuilder title(String title) {
        args.putString(SlideFragment.TITLE, title);
        return this;
    }

    public SlideFragmentBuilder description(String description) {
        args.putString(SlideFragment.DESCRIPTION, description);
        return this;
    }

    public SlideFragmentBuilder possiblePermissions(String[] permissions) {
        args.putStringArray(SlideFragment.POSSIBLE_PERMISSIONS, permissions);
        return this;
    }

    public SlideFragmentBuilder neededPermissions(String[] permissions) {
        args.putStringArray(SlideFragment.NEEDED_PERMISSIONS, permissions);
        return this;
    }

    public SlideFragment build() {
        SlideFragment slide = new SlideFragment();
        slide.setArguments(new Bundle(args));
        return slide;
    }
}
