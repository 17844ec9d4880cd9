/*
 * Runs a two-stage network check before a broadcast and shows the outcome in a dialog.
 * startPretest measures raw bandwidth with a BandwidthTester. If that reaches the minimum bitrate,
 * startStreamTest opens a trial stream through the injected StreamPublisher and feeds its events
 * to onStreamEvent, while startPollTimer advances the progress bar once a second. A good run of
 * samples or finishTest ends the test with GOOD, AVERAGE or POOR: passing results dismiss the
 * dialog, and failing ones reveal the retest and cancel buttons. The counters, the subscription
 * and the shared Handler carry state between these steps, and resetTestState clears them when a
 * stream test ends.
 */
package uk.co.valroro.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.stream.BandwidthTester;
import app.stream.RollingAverage;
import app.stream.StreamPublisher;
import w.a.b.l.d.b.logging.PaperTrailLogger;
import app.log2.DebugLog;

import butterknife.ButterKnife;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import javax.inject.Inject;

import net.lanvarel.nanoStream.util.NsxEvent;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.domain.livechat.ArtistBroadcastActivity;
import uk.co.valroro.model.ImageVersions;
import uk.co.valroro.omd.R;

public class BandwidthDialogFragment extends DialogFragment
{
    /**
     * Sum of the per-event kilobyte figures (param1 / 1024) from type-2 stream events;
     * averageBandwidth is this divided by sampleCount.
     */
    public long totalKilobytes;
    public long averageBandwidth;
    /**
     * Counts every stream event of any type, so events that carry no bandwidth figure still
     * enlarge the divisor of the average.
     */
    public int sampleCount;
    /**
     * Type-0 events with code 2 or 3; any nonzero value rules out both the GOOD and the AVERAGE
     * outcome.
     */
    public int badSampleCount;
    /**
     * One-second ticks of pollRunnable, mirrored as the progress value; only resetTestState sets
     * it back to zero.
     */
    public int pollCount;

    public ProgressBar bandwidthProgress;
    public TextView testingConnectionStatus;
    public TextView testingConnectionStatus2;
    public Button cancelButton;
    public Button retestButton;

    /**
     * Bound to the constructing thread's looper; it carries the delayed stream start, the poll
     * ticks and the dismiss, and removeCallbacksAndMessages(null) clears all of them together.
     */
    public Handler handler = new Handler();
    public rx.Subscription streamSubscription;
    public Runnable pollRunnable;

    @Inject
    public PaperTrailLogger logger;

    @Inject
    public StreamPublisher streamer;

    @Inject
    public RollingAverage bandwidthRecorder;

    public BandwidthDialogFragment()
    {
        DiscipleApplication.getComponent().inject(this);
    }

    /**
     * Both constructors inject the logger, streamer and recorder.
     */
    @SuppressLint("ValidFragment")
    public BandwidthDialogFragment(DialogInterface.OnClickListener onOKClickListener)
    {
        super();
        // Only this constructor retains the instance, which is the condition onDestroyView checks
        // before clearing the dismiss message.
        setRetainInstance(true);
        DiscipleApplication.getComponent().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle("Testing network connection");
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_artist_bandwidth, null);

        ButterKnife.bind(this, view);

        // Ten steps: each poll tick advances the bar by one, and completeProgress jumps straight
        // to 10.
        bandwidthProgress.setMax(10);

        // The test starts as soon as the view exists, so the bound views are in place before any
        // callback touches them.
        startPretest();

        return view;
    }

    public final void startPretest()
    {
        logger.logLiveStream(null, "Starting pretest", true);

        testingConnectionStatus.setText("");
        testingConnectionStatus2.setText("Please wait.");

        retestButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        BandwidthTester tester = new BandwidthTester(getString(R.string.bandwidth_test_host), getResources().getInteger(R.integer.bandwidth_test_port));
        tester.setProgressListener(new rx.functions.Action3<Long, Integer, Long>()
        {
            @Override
            public void call(Long bytesTransferred, Integer progress, Long bandwidth)
            {
                DebugLog.logEvent(progress, bandwidth);
                // A progress above 9 means the tester has finished its measurement; earlier calls
                // are only logged. Below the minimum bitrate the stream stage is skipped and the
                // user sees POOR with the retest and cancel buttons.
                if (progress > 9)
                {
                    // the current measurement has completed
                    if (bandwidth < ArtistBroadcastActivity.Companion.getMinimumBitrate())
                    {
                        logger.logLiveStream(null, "pretest failed: " + bandwidth, true);
                        tester.cancel();
                        showStatus(ArtistBroadcastActivity.ConnectionStatus.POOR);
                        showFailure();
                    }
                    else
                    {
                        logger.logLiveStream(null, "pretest succeeded: " + bandwidth, true);
                        // The tester is stopped before the stream stage begins.
                        tester.cancel();
                        startStreamTest();
                    }
                }
            }
        });
        tester.start(384);
    }

    public final void startStreamTest()
    {
        logger.logLiveStream(null, "startTestStream", true);
        // The recorder and these two counters start empty for this run, while badSampleCount and
        // pollCount keep whatever resetTestState last set.
        bandwidthRecorder.reset();
        // Example: a target of 500 gives 500 × 1.5 × 1024 = 768,000, and the maximum is 1024 ×
        // 1024 = 1,048,576.
        streamer.setBitrate((int) (ArtistBroadcastActivity.Companion.getTargetBitrate() * 1.5 * 1024));
        streamer.setMaxBitrate(1024*1024);
        sampleCount = 0;
        totalKilobytes = 0;
        // Each publisher event goes to onStreamEvent until resetTestState or onPause unsubscribes.
        streamSubscription = streamer.observeEvents().subscribe(new rx.functions.Action1<NsxEvent>()
        {
            @Override
            public void call(NsxEvent nsxEvent)
            {
                onStreamEvent(nsxEvent);
            }
        });

        // The stream itself starts 3 s later in startPollTimer; onClickCancel and onDestroy drop
        // this pending start together with the other callbacks.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                startPollTimer();
            }
        }, 3000);
    }

    public final void startPollTimer()
    {
        String streamName = ArtistBroadcastActivity.Companion.getStreamName();
        // The second argument is "android" followed by the current epoch milliseconds, so each
        // attempt gets a distinct value.
        streamer.startStream(streamName, "android" + System.currentTimeMillis());

        pollRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // Ticks fall about 1 s, 2 s and so on after the stream starts; on the sixth,
                // pollCount exceeds 5 and finishTest judges whatever samples have arrived.
                pollCount++;
                bandwidthProgress.setProgress(pollCount);

                if (pollCount > 5)
                {
                    finishTest();
                }
                else
                {
                    // Reposting itself keeps a single chain alive, which resetTestState cuts by
                    // removing pollRunnable.
                    handler.postDelayed(this, 1000);
                }
            }
        };

        handler.postDelayed(pollRunnable, 1000);
    }

    public final void onStreamEvent(NsxEvent nsxEvent)
    {
        DebugLog.logEvent(nsxEvent.GetDescription());
        sampleCount++;

        // Only codes 2 and 3 on type-0 events count as bad samples; other codes are ignored.
        if (nsxEvent.GetType() == 0)
        {
            int errorCode = nsxEvent.GetCode();
            if (errorCode == 2 ||
                    errorCode == 3)
            {
                badSampleCount++;
            }
        }

        // Only type-2 events carry the bandwidth figures read below.
        if (nsxEvent.GetType() != 2)
        {
            return;
        }

        long recent = nsxEvent.GetParam1() / 1024;
        long fillness = nsxEvent.GetParam2();
        DebugLog.logEvent(fillness);
        // Above 100 the test ends at once. Execution still continues below: resetTestState has
        // zeroed sampleCount, so the average becomes 0 and neither branch at the bottom fires.
        if (fillness > 100)
        {
            DebugLog.logEvent("fillness > 100");
            completeProgress();
            finishTest();
        }

        totalKilobytes = totalKilobytes + recent;
        // Example: five events whose kilobyte figures total 2500 give 2500 / 5 = 500. The zero
        // check only matters after a reset earlier in the same call.
        averageBandwidth = sampleCount == 0 ? 0 : totalKilobytes / sampleCount;

        // Zero readings stay out of the rolling average but still count toward sampleCount.
        if (recent != 0)
        {
            bandwidthRecorder.addSample(recent);
        }

        DebugLog.logEvent(sampleCount, averageBandwidth / 1024);
        // GOOD needs at least five events, no bad ones and an average above the target. Otherwise
        // finishTest runs at the tenth event or at the poll timer's sixth tick, whichever comes
        // first.
        if (sampleCount >= 5 && badSampleCount == 0 && averageBandwidth > ArtistBroadcastActivity.Companion.getTargetBitrate())
        {
            // we have a good signal
            completeProgress();
            showStatus(ArtistBroadcastActivity.ConnectionStatus.GOOD);
            resetTestState();
            scheduleDismiss();
        }
        else if (sampleCount >= 10)
        {
            finishTest();
        }
    }

    public final void completeProgress()
    {
        logger.logLiveStream(null, "completeTestEarly", true);
        bandwidthProgress.setProgress(10);
    }

    public void onClickCancel()
    {
        logger.logLiveStream(null, "onClickCancel", true);
        // Clearing every queued callback stops the poll chain and any pending stream start before
        // the activity is closed.
        handler.removeCallbacksAndMessages(null);
        dismiss();
        getActivity().finish();
    }

    public void onClickRetest()
    {
        logger.logLiveStream(null, "onClickRetest", true);
        // A retest goes through the full pretest again, not straight to the stream stage.
        startPretest();
    }

    /**
     * averageBandwidth is not reset here, so a retest starts with the previous value.
     */
    public final void resetTestState()
    {
        DebugLog.flush();
        pollCount = 0;
        totalKilobytes = 0;
        sampleCount = 0;
        badSampleCount = 0;
        handler.removeCallbacks(pollRunnable);
        // streamSubscription is only assigned in startStreamTest, so this must not run before a
        // stream test has begun.
        streamSubscription.unsubscribe();
    }

    public final void finishTest()
    {
        DebugLog.flush();

        // Example: with a minimum of 300, an average of 350 passes as AVERAGE and 300 does not.
        if (badSampleCount == 0 && averageBandwidth > ArtistBroadcastActivity.Companion.getMinimumBitrate())
        {
            // we have a poor signal, but still ok to go broadcast
            showStatus(ArtistBroadcastActivity.ConnectionStatus.AVERAGE);

            resetTestState();
            scheduleDismiss();
        }
        else
        {
            showStatus(ArtistBroadcastActivity.ConnectionStatus.POOR);
            // Unlike the passing path, the dialog stays open here so the user can retest or
            // cancel.
            resetTestState();

            showFailure();
        }
    }

    public final void scheduleDismiss()
    {
        // Posting defers the dismiss until the current callback, a stream event or poll tick, has
        // returned; the state-loss variant also allows it after the activity has saved its state.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                dismissAllowingStateLoss();
            }
        });
    }

    public final void showFailure()
    {
        logger.logLiveStream(null, "Connection Test Failed", true);
        retestButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
    }

    public final void showStatus(ArtistBroadcastActivity.ConnectionStatus status)
    {
        // The activity's companion helper receives both text views and renders the status in them.
        ArtistBroadcastActivity.Companion.showConnectionStatus(true, status, testingConnectionStatus, testingConnectionStatus2);
    }

    @Override
    public void onDestroyView()
    {
        // Clear the dismiss message of the retained dialog
        if (getDialog() != null && getRetainInstance())
        {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Dialog dialog = getDialog();
        FragmentActivity activity = getActivity();
        if (dialog != null)
        {
            // The dialog takes half of the width that ImageVersions reports, and its height
            // follows the content.
            int dialogWidth = ImageVersions.getDisplayWidth(activity, true);
            dialog.getWindow().setLayout(dialogWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The host must be an ArtistBroadcastActivity or this cast fails; its testing flag is
        // cleared whenever the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        ((ArtistBroadcastActivity) getActivity()).setTesting(false);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // The null check covers a pause before startStreamTest has run.
        if (streamSubscription != null)
        {
            streamSubscription.unsubscribe();
        }
    }
}
