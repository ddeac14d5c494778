/*
 * Ad-bearing activity whose only customisation is the upload layout resource.
 */
package net.zalronix.videouploader;

public class UploadActivity extends BaseAdActivity {

	@Override
	protected final int getLayoutId() {
		return R.layout.upload;
	}

}
