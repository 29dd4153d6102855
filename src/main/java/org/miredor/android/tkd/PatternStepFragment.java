/*
 * Displays one pattern step: its name, an image the user can switch between a photo and a foot
 * diagram, and the first line of a raw text resource as its description. A button toggles
 * currentSlideType and swaps the image with a slide animation. The current type is saved in
 * onSaveInstanceState and read back in onCreateView to pick the image shown after recreation.
 */
package org.miredor.android.tkd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.common.io.Closeables;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.miredor.android.tkd.model.PatternStep;

public class PatternStepFragment extends Fragment {

    public static final String ARG_ACTIVE_SLIDE_TYPE = "activeSlideType";
    public static final String ARG_ACTIVE_PATTERN_STEP = "activePatternStep";

    /**
     * Mirrors which image the switcher currently shows; onCreateView sets it before the button can
     * be clicked.
     */
    private SlideType currentSlideType;

    public static PatternStepFragment newInstance(PatternStep patternStep) {
        PatternStepFragment fragment = new PatternStepFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ACTIVE_PATTERN_STEP, patternStep);
        args.putSerializable(ARG_ACTIVE_SLIDE_TYPE, SlideType.PHOTO);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final PatternStep patternStep = (PatternStep) getArguments().getSerializable(ARG_ACTIVE_PATTERN_STEP);
        final View patternStepView = inflater.inflate(R.layout.pattern_pager_fragment, container, false);

        final ImageSwitcher imageSwitcher = (ImageSwitcher)patternStepView.findViewById(R.id.patternStepImageSwitcher);
        // The factory must be set before the first setImageURI, because the switcher uses it to
        // create the two views it alternates between.
        imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                // Create a new ImageView for the switcher
                return new ImageView(getActivity());
            }
        });


        final Button imageSwitcherButton = (Button)patternStepView.findViewById(R.id.switchImage);
        imageSwitcherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new image slides in from the left while the old one slides out to the right.
                final Animation out = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
                final Animation in = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left);
                imageSwitcher.setInAnimation(in);
                imageSwitcher.setOutAnimation(out);


                // Toggles between the two types: PHOTO shows the foot image and becomes FOOT, FOOT
                // shows the photo and becomes PHOTO, so two clicks return to the start.
                switch (currentSlideType){
                    case PHOTO:
                        imageSwitcher.setImageURI(patternStep.getFootImagePath());
                        currentSlideType = SlideType.FOOT;
                        break;
                    case FOOT:
                        imageSwitcher.setImageURI(patternStep.getPhotoImagePath());
                        currentSlideType = SlideType.PHOTO;
                        break;
                }
            }
        });


        // On recreation the saved type picks the image; on a first creation the photo is shown.
        if (savedInstanceState != null){
            currentSlideType =(SlideType) savedInstanceState.getSerializable(ARG_ACTIVE_SLIDE_TYPE);
            imageSwitcher.setImageURI(currentSlideType == SlideType.PHOTO ? patternStep.getPhotoImagePath(): patternStep.getFootImagePath());

        } else{
            imageSwitcher.setImageURI(patternStep.getPhotoImagePath());
            currentSlideType = SlideType.PHOTO;
        }


        final TextView progress = (TextView)patternStepView.findViewById(R.id.pattern_progressBar);
        progress.setText(patternStep.getStepName());

        final TextView patternStepDescription = (TextView)patternStepView.findViewById(R.id.pattern_step_text);
        // The description is the name of a raw resource without its extension, e.g. "step_1"
        // resolves org.miredor.android.tkd:raw/step_1.
        final int textId = getResources().getIdentifier("org.miredor.android.tkd:raw/" + patternStep.getDescription(), null, null);

        BufferedReader reader = null;
        try {
            final InputStream inputStream = getResources().openRawResource(textId);
            reader = new BufferedReader( new InputStreamReader( inputStream ) );
            // Only the first line of the resource is shown; later lines are ignored.
            patternStepDescription.setText(reader.readLine());

        } catch (IOException e) {
            // An IOException while reading replaces the description with this message.
            patternStepDescription.setText("Failed to read description");
        }
        finally {
            // closeQuietly accepts a null reader, which is the case when opening the resource
            // threw before the reader was assigned; closing the reader also closes the stream it
            // wraps.
            Closeables.closeQuietly(reader);
        }
        return patternStepView;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView to choose the photo or the foot image.
        outState.putSerializable(ARG_ACTIVE_SLIDE_TYPE, currentSlideType);
    }

    private enum SlideType {
        PHOTO,FOOT
    }
}
