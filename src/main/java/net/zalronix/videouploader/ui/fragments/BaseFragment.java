/*
 * Base class for the app's fragments that meets the BaseView contract by forwarding toasts, error
 * messages, exception logging, results, dialogs and UI-thread work to the hosting activity. Each
 * forwarding call casts getActivity() to BaseActivity. The fragment must therefore be attached to
 * a BaseActivity: while it is detached, getActivity() is null and the call throws, and under
 * another activity type the cast fails. The forwarding methods are final, so every subclass
 * behaves the same way.
 */
package net.zalronix.videouploader.ui.fragments;

import android.content.DialogInterface;
import android.view.View;

import com.google.inject.Inject;

import net.zalronix.videouploader.BaseActivity;
import net.zalronix.videouploader.views.BaseView;
import net.zalronix.videouploader.services.SessionStore;

import roboguice.fragment.RoboFragment;
import roboguice.inject.ContextSingleton;

/**
 * RoboGuice's context scope, giving one instance per Context.
 */
@ContextSingleton
public abstract class BaseFragment extends RoboFragment implements BaseView {
    /**
     * Injected by RoboGuice for subclasses; UploadFragment and its listeners read the custom
     * privacy settings from it.
     */
    @Inject
    protected SessionStore session;

    public final void finishActivity()
    {
        ((BaseActivity)getActivity()).finish();
    }

    @Override
    public final void showToast(int id)
    {
        ((BaseActivity)getActivity()).showToast(id);
    }

    @Override
    public final void showErrorMessage(int code, Exception ex)
    {
        ((BaseActivity)getActivity()).showErrorMessage(code, ex);
    }

    @Override
    public final void showException(Exception ex)
    {
        ((BaseActivity)getActivity()).showException(ex);
    }

    @Override
    public final void logException(Exception ex)
    {
        ((BaseActivity)getActivity()).logException(ex);
    }

    @Override
    public final void showResult(Object result)
    {
        ((BaseActivity)getActivity()).showResult(result);
    }

    @Override
    public final void showDialog(int titleId, int messageId, DialogInterface.OnClickListener listener)
    {
        ((BaseActivity)getActivity()).showDialog(titleId, messageId, listener);
    }

    @Override
    public final void showConfirmDialog(int titleId, int messageId, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener)
    {
        ((BaseActivity)getActivity()).showConfirmDialog(titleId, messageId, yesListener, noListener);
    }
    
    /**
     * BaseActivity.setViewVisible is static and does not go through getActivity(), so this forward
     * also works while the fragment is detached.
     */
    public final void setViewVisible(View view, boolean isVisible)
    {
        BaseActivity.setViewVisible(view, isVisible);
    }

    /**
     * Unlike the other forwards, this one is not final, so a subclass may override it.
     */
    @Override
    public void runOnUiThread(Runnable runnable) {
        ((BaseActivity)getActivity()).runOnUiThread(runnable);
    }    
}
