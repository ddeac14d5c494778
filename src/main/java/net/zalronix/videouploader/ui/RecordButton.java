/*
 * A button drawn with the record image as its background and no padding, set the same way by every
 * constructor. The resource background replaces the transparent color at once. Padding is zeroed
 * afterwards because setting a background can apply the drawable's own padding.
 */
package net.zalronix.videouploader.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import net.zalronix.videouploader.R;

public class RecordButton extends Button {

    public RecordButton(final Context context) {
        super(context);
        applyStyle();
    }

    public RecordButton(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        applyStyle();
    }

    public RecordButton(final Context context, final AttributeSet attributeSet, final int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        applyStyle();
    }

    private void applyStyle() {
        setBackgroundColor(Color.TRANSPARENT);
        setBackgroundResource(R.drawable.record_button);
        setPadding(0, 0, 0, 0);
    }
}
