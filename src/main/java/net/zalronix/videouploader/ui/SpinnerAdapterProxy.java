/*
 * Invocation handler behind NoDefaultSpinner's adapter proxy. A getView call with a negative
 * position returns a newly inflated simple_spinner_item text view that shows the spinner's prompt.
 * Every other call, including getView for positions 0 and up, is forwarded to the wrapped adapter
 * by reflection.
 */
package net.zalronix.videouploader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SpinnerAdapterProxy implements InvocationHandler {
	protected SpinnerAdapter adapter;
	protected Method getViewMethod;
	final NoDefaultSpinner spinner;

	protected SpinnerAdapterProxy(NoDefaultSpinner spinner, SpinnerAdapter adapter) {
		this.spinner = spinner;
		this.adapter = adapter;
		try {
			// Looked up once, so each call is matched against this Method by equals.
			this.getViewMethod = SpinnerAdapter.class.getMethod("getView",
					int.class, View.class, ViewGroup.class);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public final Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		try {
			Object result;
			// A negative position shows the spinner's prompt instead of an item
			if (method.equals(getViewMethod)
					&& (Integer) args[0] < 0) {
				final int position = (Integer) args[0];
				final View convertView = (View) args[1];
				final ViewGroup parent = (ViewGroup) args[2];
				if (position < 0) {
					final LayoutInflater inflater = (LayoutInflater) spinner
							.getContext().getSystemService(
									Context.LAYOUT_INFLATER_SERVICE);
					// convertView is not reused here, so each prompt draw inflates a new view, and
					// attachToRoot false leaves adding it to the parent.
					result = inflater.inflate(
							android.R.layout.simple_spinner_item, parent, false);
					TextView tv = (TextView) result;
					tv.setText(spinner.getPrompt());
				} else {
					result = adapter.getView(position, convertView, parent);
				}
			} else {
				result = method.invoke(adapter, args);
			}
			return result;
		} catch (InvocationTargetException e) {
			// Rethrows the adapter's own exception instead of the reflection wrapper, so callers
			// see what the adapter threw.
			throw e.getTargetException();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
