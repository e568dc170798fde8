// Stand-in for the Google Mobile Ads SDK (ad service): the video controller of a native ad. No ad
// ever loads, so it only keeps the callbacks it is given.
package com.google.android.gms.ads;

public class VideoController {

    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
