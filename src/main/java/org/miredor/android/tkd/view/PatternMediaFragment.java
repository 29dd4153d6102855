/*
 * Shows a pattern's steps as pages in a ViewPager, with buttons for first, previous, next and
 * last, and a play/pause slideshow that advances one page every 1500 ms. Button states follow from
 * the current page index, except while the slideshow is playing, when all navigation buttons stay
 * disabled. The Runnable and the Handler drive the slideshow, and stopSlideShow cancels it on
 * pause, on detach and at the last page. The current page index is saved in onSaveInstanceState
 * and restored in onViewStateRestored. An options menu item asks for confirmation and then opens
 * the pattern's video link through an ACTION_VIEW intent.
 */
package org.miredor.android.tkd.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.concurrent.atomic.AtomicBoolean;

import org.miredor.android.tkd.PatternActivity;
import org.miredor.android.tkd.PatternFragmentPagerAdapter;
import org.miredor.android.tkd.R;
import org.miredor.android.tkd.model.Pattern;

public class PatternMediaFragment extends Fragment {
	private PatternFragmentPagerAdapter viewPagerAdapter;
	private ViewPager viewPager;
	private ImageButton slideShowButton;
	private ImageButton nextButton;
	private ImageButton previousButton;
	private ImageButton rewindButton;
	private ImageButton fastForwardButton;
	/**
	 * Bound to the looper of the thread that constructs the fragment; it posts the slideshow
	 * runnable back onto that thread.
	 */
	Handler handler = new Handler(); 
	/**
	 * True from startSlideShow until stopSlideShow. Page-change callbacks and the play/pause
	 * button check it to decide what to do.
	 */
	private AtomicBoolean slideIsPlaying = new AtomicBoolean(false);
	private static final String ARG_ACTIVE_PATTERN_STEP = "activePatternStep";
	private Menu menu;

	/**
	 * Each run moves the pager one page forward and, unless it has reached the last page, posts
	 * itself again.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			advanceToNextSlideAndScheduleSlideshow();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.pattern_media, container, false);
		Pattern pattern = (Pattern)this.getArguments().getSerializable("activePattern");
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		// Child fragment manager: the page fragments belong to this fragment rather than to the
		// activity.
		viewPagerAdapter = new PatternFragmentPagerAdapter(
				getChildFragmentManager(), pattern);
		viewPager.setAdapter(viewPagerAdapter);
		// A swipe moves the slide too. The slideshow keeps the buttons disabled while it plays.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swipes refresh the buttons only when no slideshow is running, because a refresh
				// would re-enable the buttons the slideshow keeps disabled.
				if(!slideIsPlaying.get()) {
					updateSlideButtonStates();
				}
			}
		});
		slideShowButton = (ImageButton)rootView.findViewById(R.id.play_slide_button);
		rewindButton = (ImageButton)rootView.findViewById(R.id.beginning_slide_button);
		previousButton = (ImageButton)rootView.findViewById(R.id.previous_slide_button);
		fastForwardButton = (ImageButton)rootView.findViewById(R.id.last_slide_button);
		nextButton = (ImageButton)rootView.findViewById(R.id.next_slide_button);

		//Setup Event Listeners
		slideShowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!slideIsPlaying.get()) {
					startSlideShow();
				} else {
					stopSlideShow();
				}
			}
		});

		rewindButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0, true);
				updateSlideButtonStates();
			}
		});

		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
				updateSlideButtonStates();
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
				updateSlideButtonStates();
			}
		});

		fastForwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Pattern pattern = (Pattern)getArguments().getSerializable("activePattern");
				// The last index is the step count minus one; for example, a pattern with 8 steps
				// jumps to page 7.
				viewPager.setCurrentItem(pattern.getNumberOfSteps() - 1, true);
				updateSlideButtonStates();
			}
		});
		setHasOptionsMenu(true);
		// Sets the initial button states for page 0 before the view is returned.
		updateSlideButtonStates();
		return rootView;
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Runs after onCreateView, so viewPager already exists. Without a saved index the pager
		// stays on its first page.
		if(savedInstanceState != null && savedInstanceState.containsKey(ARG_ACTIVE_PATTERN_STEP)) {
			int currentStep = savedInstanceState.getInt(ARG_ACTIVE_PATTERN_STEP);
			viewPager.setCurrentItem(currentStep, true);
			updateSlideButtonStates();
		}
	}

    /**
     * The video opens only after the user confirms the warning dialog; the dialog cannot be
     * dismissed without choosing one of its two buttons.
     */
    private void playYoutubeVideo() {
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
		Resources resources = getResources();
		alertDialogBuilder.setTitle(resources.getString(R.string.youtube_dialog_warning_title));
		alertDialogBuilder
				.setMessage(resources.getString(R.string.youtube_dialog_warning_text))
				.setCancelable(false)
				.setPositiveButton(R.string.youtube_go_play_video,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						doPlayYoutubeVideo();	
						dialog.cancel();
					}
				})
				.setNegativeButton(R.string.youtube_cancel_play_video,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * With no app able to handle the video URI, startActivity throws ActivityNotFoundException and
	 * an explanatory dialog is shown instead. A null pattern does nothing.
	 */
	private void doPlayYoutubeVideo() {
		try { 
           Pattern pattern = (Pattern)getArguments().getSerializable("activePattern");
		   if(pattern!=null) {
			   String youtubeUriForPattern = pattern.getYoutube();
			   Intent video = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUriForPattern));
			   getActivity().startActivity(video);
		   }
		} catch (ActivityNotFoundException anfe) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			alertDialogBuilder.setTitle(R.string.video_application_required_title);
			alertDialogBuilder
				.setMessage(R.string.video_application_required_text)
				.setCancelable(false)
				.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {

				      @Override
				      public void onClick(DialogInterface dialog, int which) {
				    	  dialog.cancel();
				      }
				});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();    
		}
	}

	/**
	 * With 5 steps: index 0 disables previous and rewind, indexes 1 to 3 enable all four buttons,
	 * and index 4 disables next and fast-forward.
	 */
	private void updateSlideButtonStates() {
		Pattern pattern = (Pattern)getArguments().getSerializable("activePattern"); 
		int currentSlideIndex = viewPager.getCurrentItem();
		if(currentSlideIndex == 0) {
			nextButton.setEnabled(true);
			fastForwardButton.setEnabled(true);
			previousButton.setEnabled(false);
			rewindButton.setEnabled(false);
		} else if(currentSlideIndex > 0 && currentSlideIndex < pattern.getNumberOfSteps() - 1 ) {
			nextButton.setEnabled(true);
			fastForwardButton.setEnabled(true);
			previousButton.setEnabled(true);
			rewindButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
			fastForwardButton.setEnabled(false);
			previousButton.setEnabled(true);
			rewindButton.setEnabled(true);
		}
	}

	private void startSlideShow()
	{
		slideIsPlaying.set(true);
		rewindButton.setEnabled(false);
		fastForwardButton.setEnabled(false);
		previousButton.setEnabled(false);
		nextButton.setEnabled(false);
		slideShowButton.setImageResource(R.drawable.pause);
		// The first advance happens at once; only later advances wait 1500 ms.
		advanceToNextSlideAndScheduleSlideshow();
	}

	private void stopSlideShow() {
		// The guard lets stopSlideShow be called repeatedly, from onPause, onDetach and the end of
		// the show, without redoing the work. Clearing the flag before updateSlideButtonStates
		// lets the buttons return to their page-based states.
		if(slideIsPlaying.get()) {
			slideIsPlaying.set(false);
			updateSlideButtonStates();
			slideShowButton.setImageResource(R.drawable.play);
			handler.removeCallbacks(runnable);
		}
	}
	
	private void advanceToNextSlideAndScheduleSlideshow() {
		Pattern pattern = viewPagerAdapter.getPattern();
		int numberOfSteps =   pattern.getNumberOfSteps();
		int currentItem = viewPager.getCurrentItem();
		// With 5 steps starting from page 3: the pager moves to page 4, 4 is not below 4, so the
		// show stops instead of posting another run.
		if(currentItem < numberOfSteps) {
			viewPager.setCurrentItem(currentItem + 1, true);
			if(viewPager.getCurrentItem() < (numberOfSteps - 1)) {
				handler.postDelayed(runnable, 1500); 
			} else {
				stopSlideShow();
			}
		}
	}
	
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) { 
    	super.onCreateOptionsMenu(menu, inflater);
    	this.menu = menu;
        // The host activity must be a PatternActivity; the slide menu is added only when the
        // activity is not showing its navigation.
        if(!((PatternActivity)getActivity()).isNavigationBeingDisplayed()) {
            inflater.inflate(R.menu.pattern_slide, menu);     
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_play_video: {
        	this.playYoutubeVideo();
        	return true;
        }
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_ACTIVE_PATTERN_STEP, viewPager.getCurrentItem());
    }

	@Override
	public void onPause() {
		super.onPause();
		// Stopping here removes the pending runnable, so the pager is not advanced while the
		// fragment is not in the foreground.
		stopSlideShow();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		stopSlideShow();
	}
}
