/*
 * Shows the terminology list. Each onCreateView opens the raw terminology resource, has the
 * TerminologyRepository singleton turn it into a list of groups, and binds them to an
 * ExpandableListView through a TerminologyListAdapter built with header and item layouts. onResume
 * sets the action bar title through the host PatternActivity.
 */
package org.miredor.android.tkd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.io.InputStream;
import java.util.List;

import org.miredor.android.tkd.model.TerminologyGroup;
import org.miredor.android.tkd.model.TerminologyRepository;
import org.miredor.android.tkd.terminology.TerminologyListAdapter;

public class TerminologyFragment extends Fragment {

    public static TerminologyFragment newInstance() {
        return new TerminologyFragment();
    }

    static final String TAG = "TerminologyFragment";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment take part in the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "Creating Terminology fragment");
        final View terminologyView = inflater.inflate(R.layout.fragment_terminology, container, false);

        Log.d(TAG, "Reading Terminology file");
        // The resource is read and parsed again each time the view is created, not cached in this
        // fragment.
        final InputStream inputStream = getResources().openRawResource(R.raw.terminology);
        final List<TerminologyGroup> terminologyGroups = TerminologyRepository.getInstance().getAllGroups(inputStream);

        Log.d(TAG, "Attaching Terminology ListAdapter to view");
        // The adapter gets the groups, the activity as context and both layout ids, so this must
        // run while the fragment is attached.
        final TerminologyListAdapter terminologyListAdapter = new TerminologyListAdapter(terminologyGroups, getActivity(), R.layout.terminology_header, R.layout.terminology_item);

        final ExpandableListView terminologyContainer = (ExpandableListView)terminologyView.findViewById(R.id.terminology_container);
        terminologyContainer.setAdapter(terminologyListAdapter);

        return terminologyView;
    }

    @Override
    public void onDetach(){
        super.onDetach();
    }

    @Override
    public void onResume(){
        super.onResume();
        ((PatternActivity)getActivity()).setActionBarTitle(getResources().getString(R.string.terminology_page_title));
    }

}
