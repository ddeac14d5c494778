/*
 * A RelativeLayout that reports and changes its checked state through a CheckedTextView child with
 * the platform id text1, so anything handling Checkable views drives that child. Before inflation
 * finishes, or with no such child, it reads as unchecked and ignores changes.
 */
package net.zalronix.videouploader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    private CheckedTextView checkedText;

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after the children exist; the cast throws if text1 is some other view type.
        checkedText = (CheckedTextView) findViewById(android.R.id.text1);
    }

    @Override
    public boolean isChecked() {
        return checkedText != null ? checkedText.isChecked() : false;
    }

    @Override
    public void setChecked(final boolean checked) {
        if (checkedText != null)
            checkedText.setChecked(checked);
    }

    @Override
    public void toggle() {
        if (checkedText != null)
            checkedText.toggle();
    }
}
