/*
 * A Spinner that starts with no item selected, so its prompt shows until the user picks one.
 * setAdapter wraps the given adapter in a dynamic proxy whose handler draws negative positions as
 * the prompt. It then sets the private next and current selection fields to INVALID_POSITION by
 * reflection.
 */
package net.zalronix.videouploader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class NoDefaultSpinner extends Spinner {

    public NoDefaultSpinner(Context context) {
        super(context);
    }

    public NoDefaultSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoDefaultSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void setAdapter(final SpinnerAdapter orig) {
        // orig must be non-null; its class loader defines the proxy, which implements only
        // SpinnerAdapter.
        final SpinnerAdapter proxy = (SpinnerAdapter) Proxy.newProxyInstance(orig
                .getClass().getClassLoader(), new Class[] { SpinnerAdapter.class },
                new SpinnerAdapterProxy(this, orig));

        super.setAdapter(proxy);

        // Clear the initial selection so that the prompt is shown
        try {
            final Method setNextSelected = AdapterView.class.getDeclaredMethod(
                    "setNextSelectedPositionInt", int.class);
            setNextSelected.setAccessible(true);
            setNextSelected.invoke(this, AdapterView.INVALID_POSITION);

            final Method setSelected = AdapterView.class.getDeclaredMethod(
                    "setSelectedPositionInt", int.class);
            setSelected.setAccessible(true);
            setSelected.invoke(this, AdapterView.INVALID_POSITION);
        } catch (Exception e) {
            // Any reflection failure, such as a missing private method, becomes an unchecked
            // exception, so setAdapter throws after the proxy has already been set.
            throw new RuntimeException(e);
        }
    }
}
