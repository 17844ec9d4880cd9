/*
 * Binds a media player panel's views to a MediaPlayerService3. Button clicks and seek-bar drags go
 * to the service, and the owner pushes playback state back in through updateView. The service is
 * set separately with setMediaPlayerService and every control listener dereferences it. updateView
 * caches title, album and play state so those views are rewritten only on change. The seeking flag
 * stops updates from moving the bar during a drag. showInformationDialog builds its text from the
 * strings last passed to updateView.
 */
package app.mediaplayer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.client.core.dialog.limit.LiveChatLimitDialog;
import app.image.ImageCallback;
import app.image.ImageLoader;
import app.log2.DebugLog;
import uk.co.valroro.domain.music.player.service.MediaPlayerService3;
import uk.co.valroro.omd.R;

public class MusicPlayerPanel {
    private MediaPlayerService3 mediaPlayerService;

    private final Activity activity;

    private ProgressBar albumImageLoader;
    private ImageView albumImage;
    private ProgressBar progressBar;
    private ImageView playPauseButton;
    private ImageView rewindButton;
    private ImageView ffwdButton;
    private ImageView infoButton;
    private ImageView shuffleButton;
    private ImageView repeatButton;
    private SeekBar seekBar;
    /**
     * Last value the user dragged the seek bar to, in the bar's own units; sent to the service
     * when the drag ends.
     */
    private int seekPosition = 0;
    private TextView timePlayed;
    private TextView timeRemain;
    private TextView titleView;
    private TextView albumView;

    /**
     * Play state shown on the button; starts false to match the play icon set in the constructor.
     */
    private boolean playing = false;
    private String title = "";
    private String album = "";
    private String trackInfo = "";
    private String moreInfo = "";
    /**
     * When non-null, shown in the dialog instead of the text built from trackInfo and moreInfo.
     */
    private String information;
    /**
     * True between start and stop of a user drag.
     */
    private boolean seeking = false;

    public MusicPlayerPanel(Activity activity, View mediaPlayerPanel) {
        this.activity = activity;

        albumImageLoader = (ProgressBar)mediaPlayerPanel.findViewById(R.id.music_album_image_loader);
        playPauseButton = mediaPlayerPanel.findViewById(R.id.music_playpause);
        progressBar = mediaPlayerPanel.findViewById(R.id.trackProgressBar);
        rewindButton = mediaPlayerPanel.findViewById(R.id.music_rewind);
        ffwdButton = mediaPlayerPanel.findViewById(R.id.music_ffwd);
        albumImage = mediaPlayerPanel.findViewById(R.id.music_album_image);
        shuffleButton = mediaPlayerPanel.findViewById(R.id.music_shuffle);
        repeatButton = mediaPlayerPanel.findViewById(R.id.music_repeat);
        timePlayed = mediaPlayerPanel.findViewById(R.id.track_time_played);
        timeRemain = mediaPlayerPanel.findViewById(R.id.track_time_remain);
        titleView = mediaPlayerPanel.findViewById(R.id.track_title);
        albumView = mediaPlayerPanel.findViewById(R.id.track_album);
        infoButton = mediaPlayerPanel.findViewById(R.id.infobutton);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInformationDialog();
            }
        });

        seekBar = mediaPlayerPanel.findViewById(R.id.seekBar1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                DebugLog.flush();
                seeking = false;
                // Clearing seeking first lets the next updateView move the bar again.
                mediaPlayerService.seekMediaPlayerTo(seekPosition);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user changes are kept, since updateView's own setProgress calls also fire
                // this callback.
                if (fromUser) {
                    seekPosition = progress;
                }
            }
        });

        playPauseButton.setImageResource(R.drawable.ic_play);
        playPauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Acts only once the service reports a started track; the cached playing flag
                // picks pause or play.
                if (mediaPlayerService.getTrackStarted() > 0) {
                    if (playing) {
                        mediaPlayerService.pausePlaying();
                    } else {
                        mediaPlayerService.play();
                    }
                }
            }
        });
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayerService.previousTrack(false, false);
            }
        });
        ffwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayerService.nextTrack(false);
            }
        });
        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayerService.shuffle();
            }
        });
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayerService.repeat();
            }
        });
    }

    public void setMediaPlayerService(MediaPlayerService3 mediaPlayerService) {
        this.mediaPlayerService = mediaPlayerService;
    }

    public void showInformationDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

        final View view = activity.getLayoutInflater().inflate(R.layout.popup_scrollingtext, null);

        TextView tv = view.findViewById(R.id.scrollingText);
        tv.setMovementMethod(new ScrollingMovementMethod());

        // Any non-null information is shown as is; otherwise trackInfo and moreInfo are joined,
        // skipping either that equals "[]", e.g. trackInfo "Artist" and moreInfo "[]" give
        // "Artist\n".
        if (this.information != null || this.information == "") {
            tv.setText(this.information);
        } else {
            String infoText = "";
            if (!TextUtils.equals(this.trackInfo, "[]")) {
                infoText += this.trackInfo + "\n";
            }
            if (!TextUtils.equals(this.moreInfo, "[]")) {
                infoText += this.moreInfo;
            }
            tv.setText(infoText);
        }

        alertDialog.setView(LiveChatLimitDialog.wrapWithTitle(activity, R.string.mediaplayer_information, view));
        alertDialog.setNegativeButton(R.string.close_button, null);
        alertDialog.show();
    }

    /**
     * A positive loading value shows the play/pause button and enables seeking; zero or below
     * shows the progress spinner and disables the bar.
     */
    public final void updateLoadingState(int loading) {
        if (loading > 0) {
            playPauseButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            seekBar.setEnabled(true);
        } else {
            playPauseButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            seekBar.setEnabled(false);
        }
    }

    public void updateView(final boolean playing, final int position, final int max, final int trackId, String title, String album, final String image, int loading, String trackInfo, String moreInfo, String information, boolean playNextEnabled, boolean playPreviousEnabled, boolean isQueued, boolean repeat, boolean hideControls) {
        // set availability of controls
        int controlVis = hideControls ? View.INVISIBLE : View.VISIBLE;

        shuffleButton.setVisibility(controlVis);
        ffwdButton.setVisibility(controlVis);
        rewindButton.setVisibility(controlVis);
        repeatButton.setVisibility(controlVis);

        updateLoadingState(loading);

        // An album equal to the title is blanked so the same text isn't shown twice.
        if (TextUtils.equals(album, title)) {
            album = "";
        }

        // A null title keeps the previous text.
        if (title != null) {
            if (!this.title.equals(title)) {
                titleView.setText(title);
                this.title = title;
            }
        }

        if (album != null) {
            if (!this.album.equals(album)) {
                albumView.setText(album);
                this.album = album;
            }
        }

        if (this.playing != playing) {
            if (playing) {
                playPauseButton.setImageResource(R.drawable.ic_pause);
            } else {
                playPauseButton.setImageResource(R.drawable.ic_play);
            }
            this.playing = playing;
        }

        // Max is set first so the new progress isn't clamped to the old maximum.
        seekBar.setMax(max);
        if (!seeking) {
            seekBar.setProgress(position);
            // Loading acts as a percentage with integer division first, e.g. max 240000 and
            // loading 50 give 2400 * 50 = 120000, half the bar; a max under 100 always gives 0.
            seekBar.setSecondaryProgress((max / 100) * loading);
        }

        // Position is treated as milliseconds and cut to whole seconds, e.g. 125400 becomes "125"
        // and then "02:05".
        this.timePlayed.setText(formatTime(position / 1000 + ""));

        // Remaining time, e.g. max 200000 and position 125400 give 74600 / 1000 = 74 seconds,
        // shown as "-01:14"; at or past the end a fixed "0:00" is shown.
        if (max <= position) {
            this.timeRemain.setText("0:00");
        } else {
            this.timeRemain.setText("-" + formatTime(((max - position) / 1000) + ""));
        }

        // The spinner stays until the loader reports success or failure; a null or empty image
        // leaves the previous picture in place.
        if (image != null && !image.isEmpty()) {
            albumImageLoader.setVisibility(View.VISIBLE);

            ImageLoader.loadBitmap(image, albumImage, new ImageCallback() {

                @Override
                public void onLoaded(Bitmap bmp) {
                    albumImageLoader.setVisibility(View.GONE);
                }

                @Override
                public void onFailed() {
                    albumImageLoader.setVisibility(View.GONE);
                }
            });
        }

        // Stored unconditionally, nulls included, for the next showInformationDialog.
        this.moreInfo = moreInfo;
        this.trackInfo = trackInfo;
        this.information = information;

        // The info button is only ever made visible in this class, so once either string is
        // non-empty and not "[]" it stays shown.
        if ((trackInfo != null && !this.trackInfo.equals("[]") && !this.trackInfo.isEmpty()) ||
                (moreInfo != null && !this.moreInfo.equals("[]") && !moreInfo.isEmpty())) {
            infoButton.setVisibility(View.VISIBLE);
        }

        // Forward is full strength when a next track is enabled or the track is queued, dimmed to
        // 0.2 otherwise; dimming only changes alpha, so the click still reaches the service.
        if (playNextEnabled) {
            ffwdButton.setAlpha((float)1.0);
        } else if (isQueued) {
            ffwdButton.setAlpha((float)1.0);
        } else {
            ffwdButton.setAlpha((float)0.2);
        }

        if (playPreviousEnabled) {
            rewindButton.setAlpha((float)1.0);
        } else {
            rewindButton.setAlpha((float)0.2);
        }

        // Shuffle looks active only for queued playback.
        if (isQueued) {
            shuffleButton.setAlpha((float)1.0);
        } else {
            shuffleButton.setAlpha((float)0.2);
        }

        if (repeat) {
            repeatButton.setAlpha((float)1.0);
        } else {
            repeatButton.setAlpha((float)0.2);
        }
    }

    /**
     * Parses a decimal seconds string; non-numeric text throws NumberFormatException.
     */
    public static String formatTime(String time)
    {
        return formatTime(Integer.parseInt(time));
    }

    /**
     * Hours are dropped before splitting, e.g. 3725 seconds gives 3725 % 3600 = 125, shown as
     * "02:05"; null gives an empty string.
     */
    public static String formatTime(Integer iTotalSecs)
    {
        if (iTotalSecs == null) return "";
        Integer minutes = (iTotalSecs % 3600) / 60;
        Integer seconds = iTotalSecs % 60;

        return  String.format("%02d:%02d", minutes, seconds);
    }
}
