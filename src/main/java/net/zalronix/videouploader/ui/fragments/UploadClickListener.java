/*
 * Handles the upload button: when the fragment's form validates, it reads the selected profile
 * entry and sends the fragment two results in order, an abort action and then an extended action
 * built from the entry and the typed title and description.
 */
package net.zalronix.videouploader.ui.fragments;

import android.view.View;

import net.zalronix.videouploader.events.AbortAction;
import net.zalronix.videouploader.events.ExtendedAction;
import net.zalronix.videouploader.model.ProfileEntry;

final class UploadClickListener
  implements View.OnClickListener
{
  final UploadFragment fragment;

  UploadClickListener(UploadFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v)
  {
    if (fragment.validateForm())
    {
      // The spinner's items must be ProfileEntry objects for this cast to succeed.
      ProfileEntry entry = (ProfileEntry)fragment.postToSpinner.getSelectedItem();
      fragment.showResult(new AbortAction());
      fragment.showResult(new ExtendedAction(entry.getId(), entry.getType(), fragment.titleEdit.getText().toString(), fragment.descriptionEdit.getText().toString()));
    }
  }
}
