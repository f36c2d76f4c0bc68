// Replacement for material-intro-screen (MessageButtonBehaviour): text and action of a slide's extra button.
package agency.tango.materialintroscreen;

import android.view.View;

public class MessageButtonBehaviour {
    final View.OnClickListener clickListener;
    final String text;

    public MessageButtonBehaviour(View.OnClickListener clickListener, String text) {
        this.clickListener = clickListener;
        this.text = text;
    }
}
