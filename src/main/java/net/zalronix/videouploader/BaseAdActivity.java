package net.zalronix.videouploader;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.inject.Inject;

import net.zalronix.videouploader.services.PurchaseDialog;
import net.zalronix.videouploader.ui.PurchaseButton;

import roboguice.inject.InjectView;

/**
 * A screen with the ad banner and the purchase button, which opens the purchase prompt.
 */
public abstract class BaseAdActivity extends BaseActivity {

	// Injected so that it observes the StopAction of the purchase button.
	@Inject
	PurchaseDialog purchaseDialog;

	@InjectView(R.id.ad)
	FrameLayout adContainer;

	@InjectView(R.id.purchase)
	PurchaseButton purchaseButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final AdView adView = new AdView(this);
		adView.setAdListener(new AdEventListener(this));
		adContainer.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());

		purchaseButton.setOnClickListener(new AdClickListener(this));
	}

}
