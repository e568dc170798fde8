/*
 * Loads one Google native ad for a given ad unit id and shows it inside a CardView, in either a
 * large layout with a spinner or a compact banner layout. Each public method builds an AdLoader
 * with two listeners. The loaded listener inflates a layout, has a private helper fill it, and
 * swaps the result into the card. The failure listener collapses the card. Each helper registers
 * the layout's asset views on the UnifiedNativeAdView, fills each asset in its own try block, and
 * binds the ad with setNativeAd as its last step.
 */
package com.evmevan.shotonstampcameragallery;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class Admob {

    /**
     * Shows the spinner, then requests one native ad for native_id. On success the card's contents
     * are replaced by the filled ad view and the card is shown. On failure the card and the
     * spinner both go GONE. The spinner is hidden by the helper, not by this listener.
     */
    public void bigNative_GoogleAd(final Context context, final ProgressBar progressbarBigNative, final CardView native_Ads_card, String native_id) {

        progressbarBigNative.setVisibility(View.VISIBLE);
        AdLoader.Builder builder = new AdLoader.Builder(context, native_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                if (unifiedNativeAd != null) {
                    // Because of this cast, context must be an Activity; any other Context type
                    // makes the cast throw a ClassCastException.
                    if (((Activity) context).isFinishing()) {
                        // Don't populate the ad into a finishing activity.
                        return;
                    }
                    // The view is inflated with no parent and is attached to the card only after
                    // the helper has filled it.
                    UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.google_big_native_layout, null);
                    google_Big_InflateAd(unifiedNativeAd, unifiedNativeAdView, native_Ads_card,progressbarBigNative);
                    // Clearing the card first makes a later load replace the previous ad instead
                    // of stacking a second view in the card.
                    native_Ads_card.removeAllViews();
                    native_Ads_card.addView(unifiedNativeAdView);
                    native_Ads_card.setVisibility(View.VISIBLE);
                    return;
                }
            }
        });

        // Video assets start muted; these options apply to every ad this loader returns.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();


        builder.withNativeAdOptions(adOptions);

        // On failure the card and spinner go GONE, so the slot takes no layout space and the
        // spinner does not keep turning.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(int errorcode) {
                native_Ads_card.setVisibility(View.GONE);
                progressbarBigNative.setVisibility(View.GONE);
            }
        }).build();
        // Starts a load with a default request; the listeners above run later, once the SDK
        // reports a result.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds a loaded ad to the big layout in three steps: register the asset views, copy each
     * asset the ad carries into its view, then bind the ad.
     */
    private void google_Big_InflateAd(UnifiedNativeAd unifiedNativeAd, final UnifiedNativeAdView unifiedNativeAdView, View card_view, ProgressBar progressBar) {

        VideoController videoController = null;
        try {
            videoController = unifiedNativeAd.getVideoController();

        } catch (Exception e) {
            e.printStackTrace();
        }
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });


        if (unifiedNativeAdView != null) {
            // The spinner is hidden here, once a loaded ad is being bound, rather than in the load
            // listener.
            progressBar.setVisibility(View.GONE);
            // Each set*View call tells the SDK which child of google_big_native_layout shows that
            // asset. Only this variant registers a media view and an advertiser view.
            unifiedNativeAdView.setMediaView(unifiedNativeAdView.findViewById(R.id.ad_media));
            unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
            unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
            unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
            unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
            unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
            unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));


        }
        // Each asset gets its own try block. A wrong view type or a null lookup for one asset only
        // logs a stack trace, and the remaining assets are still filled. A null asset leaves the
        // view's layout default in place.
        try {
            if (unifiedNativeAd.getHeadline() != null) {
                ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (unifiedNativeAd.getBody() != null) {
                ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (unifiedNativeAd.getCallToAction() != null) {
                ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Here the null check is on the drawable, so a null returned by getIcon() itself is
        // handled only by the catch.
        try {
            if (unifiedNativeAd.getIcon().getDrawable() != null) {
                ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (unifiedNativeAd.getStarRating() != null) {
                // The rating arrives as a Double; a value of 4.5 becomes 4.5f for
                // RatingBar.setRating.
                float value = (float) unifiedNativeAd.getStarRating().doubleValue();
                ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Binding comes last, after every asset view is registered and filled, so the SDK works
        // with the finished views.
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
    }

    /**
     * Same flow as bigNative_GoogleAd but with no spinner. The card becomes visible only once an
     * ad arrives and is hidden on failure.
     */
    public void bannerNative_GoogleAd(final Context context, final CardView banner_native_cardview, String native_id) {

        AdLoader.Builder builder = new AdLoader.Builder(context, native_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {


                if (unifiedNativeAd != null) {
                    if (((Activity) context).isFinishing()) {
                        // Don't populate the ad into a finishing activity.
                        return;
                    }
                    // The google_native_ads layout uses appinstall_* ids, which differ from the
                    // big layout's ids, so it is filled by its own helper.
                    UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.google_native_ads, null);
                    google_Banner_InflateAd(unifiedNativeAd, unifiedNativeAdView, banner_native_cardview);
                    // Here the card is made visible before its old children are removed, the
                    // reverse of the big variant's order. removeAllViews still leaves exactly one
                    // ad view in the card.
                    banner_native_cardview.setVisibility(View.VISIBLE);
                    banner_native_cardview.removeAllViews();
                    banner_native_cardview.addView(unifiedNativeAdView);

                    return;
                }
            }
        });


        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();


        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(int errorcode) {

                banner_native_cardview.setVisibility(View.GONE);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Runs the same fill sequence as the big helper, but registers no media or advertiser view, so
     * the banner layout never shows those assets.
     */
    private void google_Banner_InflateAd(UnifiedNativeAd unifiedNativeAd, final UnifiedNativeAdView unifiedNativeAdView, CardView card_view) {

        VideoController videoController = null;
        try {

            videoController = unifiedNativeAd.getVideoController();

        } catch (Exception e) {
            e.printStackTrace();
        }
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });


        if (unifiedNativeAdView != null) {

            unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.appinstall_headline));
            unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.appinstall_body));
            unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.appinstall_call_to_action));
            unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.appinstall_app_icon));
            unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.appinstall_stars));

        }
        // As in the big helper, each asset is set in its own try block, so one failing asset does
        // not stop the rest.
        try {
            if (unifiedNativeAd.getHeadline() != null) {
                ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (unifiedNativeAd.getBody() != null) {
                ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (unifiedNativeAd.getCallToAction() != null) {
                ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (unifiedNativeAd.getIcon().getDrawable() != null) {
                ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (unifiedNativeAd.getStarRating() != null) {
                float value = (float) unifiedNativeAd.getStarRating().doubleValue();
                ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The ad is bound only after all asset views are registered and filled.
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
    }

}
