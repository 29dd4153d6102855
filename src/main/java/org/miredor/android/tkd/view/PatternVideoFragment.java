/*
 * Plays a pattern's video from the app's own raw resources, with a play/pause button,
 * jump-to-start and jump-to-end buttons, and a seek bar that both follows and sets the playback
 * position. onCreateView reads the pattern and the premium flag from the fragment arguments, wires
 * every listener and sets the video URI. The start and end buttons are wired in the prepared
 * callback, because they need the MediaPlayer and its duration. A self-reposting Runnable keeps
 * the seek bar in step while the video plays. The shared videoIsPlaying flag decides whether a tap
 * on the play button starts or pauses, and a premium pattern opens an upgrade dialog for a
 * non-premium user instead of playing.
 */
package org.miredor.android.tkd.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.miredor.android.tkd.R;
import org.miredor.android.tkd.model.Pattern;
import org.miredor.android.tkd.upgrade.UpgradeFragment;

public class PatternVideoFragment extends Fragment {

    private VideoView videoView;
    private ImageButton playVideoButton;
    private SeekBar videoProgressSeekBar;
    private Runnable seekBarUpdater;
    /**
     * Set only by playVideo and pauseVideo, so it follows the button icon rather than the
     * VideoView itself; the play button reads it to choose between starting and pausing.
     */
    private AtomicBoolean videoIsPlaying = new AtomicBoolean(false);


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must carry the Pattern under "activePattern"; "premiumUser" falls back to
        // false when it is absent, which treats the user as non-premium.
        final Bundle args = getArguments();
        final Pattern pattern = (Pattern) args.getSerializable("activePattern");
        final boolean isPremiumUser = args.getBoolean("premiumUser",false);

        final View rootView = inflater.inflate(R.layout.pattern_video, container, false);

        videoView = (VideoView) rootView.findViewById(R.id.videoPlayerView);
        videoProgressSeekBar = (SeekBar) rootView.findViewById(R.id.videoProgressSeekBar);


        // Runs again 150 ms later only while the VideoView reports playing, so the loop ends by
        // itself on pause or completion, and playVideo has to post it again to restart it.
        seekBarUpdater = new Runnable() {
            @Override
            public void run() {
                if(videoProgressSeekBar != null)
                    videoProgressSeekBar.setProgress(videoView.getCurrentPosition());

                if(videoView.isPlaying()) {
                    videoProgressSeekBar.postDelayed(this,150);
                }
            }
        };

        videoProgressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek the video; the updater's own setProgress calls
                // arrive with fromUser false, so they don't seek back into the player.
                if(fromUser){
                    videoView.seekTo(progress);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                // With the maximum set to the duration in milliseconds, progress values equal
                // playback positions; a 90 s video gives a maximum of 90000. The first update runs
                // one second later.
                videoProgressSeekBar.setMax(videoView.getDuration());
                videoProgressSeekBar.postDelayed(seekBarUpdater, 1000);
                // These handlers replace the empty listener set on the start button further down,
                // and they keep the prepared MediaPlayer so they can seek it directly.
                rootView.findViewById(R.id.beginning_video_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pausing first clears the flag, stops the updater loop and shows the play
                        // icon before the jump, so the seek bar is moved by hand.
                        pauseVideo();
                        mp.seekTo(0);
                        videoProgressSeekBar.setProgress(0);
                    }
                });

                rootView.findViewById(R.id.end_video_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pauseVideo();
                        mp.seekTo(mp.getDuration());
                        videoProgressSeekBar.setProgress(mp.getDuration());
                    }
                });
            }
        });

        playVideoButton= (ImageButton)rootView.findViewById(R.id.play_video_button);
        playVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While stopped, a tap plays unless the pattern is premium and the user is not;
                // while playing, a tap pauses.
                if(!videoIsPlaying.get()){
                    if(!isPremiumUser && pattern.isPremium()){
                        showUpgradeRequiredDialog();
                    }else {
                        playVideo();
                    }
                }else{
                    pauseVideo();
                }
            }
        });

        rootView.findViewById(R.id.beginning_video_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        String packageName = getActivity().getPackageName();
        videoView.setVideoURI(Uri.parse("android.resource://" + packageName + "/raw/" + pattern.getVideoUri()));
        videoView.requestFocus();
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d("Dbg","OnErrorListener: onError: " + what + ", " +extra);
                // Returning false reports the error as unhandled, so the platform then calls the
                // completion listener, which pauses and resets the button.
                return false;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resets the flag and icon, so the next tap starts playback again.
                pauseVideo();
            }
        });

        return rootView;
    }

    /**
     * Not cancelable, so the user has to pick one of the two buttons; both close the dialog.
     */
    protected void showUpgradeRequiredDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        final Resources resources = getResources();
        // set title
        alertDialogBuilder.setTitle(resources.getString(R.string.premium_dialog_title));

        // set dialog message
        alertDialogBuilder
                .setMessage(resources.getString(R.string.premium_dialog_text))
                .setCancelable(false)
                .setPositiveButton(R.string.premium_dialog_yes,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        startActivity(new Intent(getContext(),UpgradeFragment.class));
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.premium_dialog_no,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Clearing the flag and pausing stops the updater loop at its next isPlaying check. Calling it
     * twice in a row has the same result as calling it once.
     */
    private void pauseVideo() {
        videoIsPlaying.set(false);
        videoView.pause();
        playVideoButton.setImageResource(R.drawable.play);
    }

    /**
     * The updater is posted 50 ms after start so the seek bar moves soon and its loop starts again
     * after any earlier pause.
     */
    private void playVideo() {
        videoIsPlaying.set(true);
        videoView.start();
        playVideoButton.setImageResource(R.drawable.pause);
        videoProgressSeekBar.postDelayed(seekBarUpdater,50L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing when the fragment leaves the foreground keeps the flag and the icon in step with
        // the player.
        pauseVideo();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        pauseVideo();
    }
}
