/*
 * Shows the symbol and the description of one pattern in two text views. The Pattern is read from
 * the fragment's arguments under "activePattern", so the caller must put it there before the
 * fragment creates its view.
 */
package org.miredor.android.tkd.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.miredor.android.tkd.R;
import org.miredor.android.tkd.model.Pattern;

public class PatternDescriptionFragment extends Fragment{
	private TextView patternSymbolTextView;
	private TextView patternDescriptionTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout and show the active pattern's symbol and description.
        View patternDescriptionView = inflater.inflate(R.layout.pattern_description, container, false);
        // No null check is made, so missing arguments or a missing "activePattern" entry fail here
        // when the view is created.
        Pattern pattern = (Pattern)this.getArguments().getSerializable("activePattern");
        patternSymbolTextView = (TextView) patternDescriptionView.findViewById(R.id.pattern_symbol);
        patternSymbolTextView.setText(pattern.getSymbol());
        patternDescriptionTextView = (TextView) patternDescriptionView.findViewById(R.id.pattern_description);
        patternDescriptionTextView.setText(pattern.getDescription());
        return patternDescriptionView;
    }

}
