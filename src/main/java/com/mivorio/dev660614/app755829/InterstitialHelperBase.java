/*
 * Runs a caller's pending action at a point chosen by the subclass's getState: before showing,
 * after showing, on close, or on close or load failure. Subclasses report events through
 * onAdLoadFailed and onAdClosed, and each completion point calls AdHelper.onInterstitialFinished.
 * A nested receiver and static fields hold audio playback state.
 */
package com.mivorio.dev660614.app755829;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    protected abstract int getState();

    protected abstract boolean isLoaded();

    protected abstract void load();

    protected abstract boolean tryShow(Activity activity);

    protected abstract boolean canShow();

    protected void onDismissed()
    {
    }

    private Runnable pendingAction;

    /**
     * Runs the stored action at most once; clearing it keeps a later close or failure callback
     * from running it again.
     */
    private void runPendingAction()
    {
        if (pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected final void onAdLoadFailed()
    {
        // Only ON_CLOSE_OR_FAILURE runs the action on a failed load; with ON_CLOSE the action is
        // kept until a close arrives.
        if (getState() == AdState.ON_CLOSE_OR_FAILURE)
            runPendingAction();
        AdHelper.onInterstitialFinished();
    }

    protected final void onAdClosed()
    {
        if (getState() == AdState.ON_CLOSE ||
                getState() == AdState.ON_CLOSE_OR_FAILURE)
            runPendingAction();
        AdHelper.onInterstitialFinished();
    }

    static boolean awaitingAudio;
    static AudioItem currentAudioItem;
    boolean active = true;

    /**
     * Stores the action and, for BEFORE_SHOW, runs it at once. For other states, it runs now when
     * the ad cannot show, or for AFTER_SHOW in any case; otherwise it waits for onAdClosed or
     * onAdLoadFailed. Returns canShow.
     */
    public final boolean showAd(Runnable pendingAction)
    {
        this.pendingAction = pendingAction;
        if (getState() == AdState.BEFORE_SHOW)
        {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }

        boolean canShow = canShow();
        // With BEFORE_SHOW the action already ran and the finish was reported above, so neither
        // happens again here.
        if ((!canShow && getState() != AdState.BEFORE_SHOW) || getState() == AdState.AFTER_SHOW)
        {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }
        return canShow;
    }

    static Context appContext;
    static AudioServiceReceiver audioReceiver;

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String stateName = intent.getStringExtra("");

                Playback.PlaybackState state = Playback.PlaybackState.valueOf(stateName);
                switch (state) {
                    case Paused:
                        if (awaitingAudio) {
                            currentAudioItem = intent.getParcelableExtra("");
                            awaitingAudio = false;
                        }
                        break;
                }
            }

        }
    }
}
