// Replacement for material-intro-screen (MaterialIntroActivity): slides in a ViewPager with skip, next and message buttons; onFinish after the last slide.
package agency.tango.materialintroscreen;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MaterialIntroActivity extends AppCompatActivity {
    /** Fixed, so that slide fragments restored after a re-creation find their pager. */
    private static final int PAGER_ID = 0x00f00001;
    private final List<SlideFragment> slides = new ArrayList<>();
    private final List<MessageButtonBehaviour> behaviours = new ArrayList<>();
    private final Set<Integer> askedPermissions = new HashSet<>();
    private FrameLayout root;
    private ViewPager pager;
    private FragmentPagerAdapter adapter;
    private Button skipButton, nextButton, messageButton;
    private ViewTranslationWrapper nextButtonTranslation;
    private boolean lastSlideAlphaExit, finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root = new FrameLayout(this);
        pager = new ViewPager(this);
        pager.setId(PAGER_ID);
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // the page after the last slide is empty: swiping to it fades the last slide out
                return position < slides.size() ? slides.get(position) : new SlideFragment();
            }

            @Override
            public int getCount() {
                return slides.size() + (lastSlideAlphaExit && !slides.isEmpty() ? 1 : 0);
            }
        };
        pager.setAdapter(adapter);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Only a message button and a skip/next row are laid out over the pager here; the
        // library's activity also shows a page indicator for the slides, which this stub does not
        // draw.
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        buttons.setPadding(pad, pad, pad, pad);
        messageButton = button("");
        buttons.addView(messageButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(this);
        skipButton = button("Skip");
        nextButton = button("Next");
        row.addView(skipButton);
        row.addView(new View(this), new LinearLayout.LayoutParams(0, 0, 1f));
        row.addView(nextButton);
        buttons.addView(row);
        root.addView(buttons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
        nextButtonTranslation = new ViewTranslationWrapper(nextButton);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(slides.size() - 1, true);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                nextButtonTranslation.enter(Math.abs(positionOffset - 0.5f) * 2);
                root.setAlpha(lastSlideAlphaExit && position == slides.size() - 1 ? 1 - positionOffset : 1);
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < position && i < slides.size(); i++) {
                    String[] needed = slides.get(i).missingPermissions(MaterialIntroActivity.this, true);
                    if (needed.length > 0) {
                        pager.setCurrentItem(i, true);
                        ActivityCompat.requestPermissions(MaterialIntroActivity.this, needed, 1);
                        return;
                    }
                }
                if (position >= slides.size()) finishIntro();
                else update();
            }
        });
    }

    private Button button(String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        return button;
    }

    public void addSlide(SlideFragment slide) {
        addSlide(slide, null);
    }

    public void addSlide(SlideFragment slide, MessageButtonBehaviour behaviour) {
        slides.add(slide);
        behaviours.add(behaviour);
        adapter.notifyDataSetChanged();
        update();
    }

    public void enableLastSlideAlphaExitTransition(boolean enable) {
        lastSlideAlphaExit = enable;
        adapter.notifyDataSetChanged();
    }

    public ViewTranslationWrapper getNextButtonTranslationWrapper() {
        return nextButtonTranslation;
    }

    /** Called once the last slide has been passed. */
    public void onFinish() {
    }

    private void next() {
        int current = pager.getCurrentItem();
        if (current >= slides.size()) return;
        SlideFragment slide = slides.get(current);
        String[] missing = slide.missingPermissions(this, false);
        if (missing.length > 0 && askedPermissions.add(current)) {
            ActivityCompat.requestPermissions(this, missing, 1);
            return;
        }
        String[] needed = slide.missingPermissions(this, true);
        if (needed.length > 0) {
            ActivityCompat.requestPermissions(this, needed, 1);
        } else if (current + 1 < adapter.getCount()) {
            pager.setCurrentItem(current + 1, true);
        } else {
            finishIntro();
        }
    }

    private void finishIntro() {
        if (finished) return;
        finished = true;
        onFinish();
    }

    private void update() {
        int current = pager.getCurrentItem();
        if (current >= slides.size()) return;
        int colorRes = slides.get(current).args().getInt(SlideFragment.BUTTONS_COLOR);
        ColorStateList tint = ColorStateList.valueOf(colorRes != 0 ? ContextCompat.getColor(this, colorRes) : Color.DKGRAY);
        for (Button button : new Button[]{skipButton, nextButton, messageButton}) button.setBackgroundTintList(tint);
        boolean last = current == slides.size() - 1;
        skipButton.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
        nextButton.setText(last ? "Done" : "Next");
        MessageButtonBehaviour behaviour = behaviours.get(current);
        messageButton.setVisibility(behaviour == null ? View.GONE : View.VISIBLE);
        if (behaviour != null) {
            messageButton.setText(behaviour.text);
            messageButton.setOnClickListener(behaviour.clickListener);
        }
    }
}
