package org.miredor.android.tkd.terminology;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.common.base.Preconditions;
import com.google.common.io.Closeables;

import java.io.InputStream;
import java.util.List;

import org.miredor.android.tkd.R;
import org.miredor.android.tkd.model.TerminologyGroup;
import org.miredor.android.tkd.model.TerminologyItem;
import org.miredor.android.tkd.model.TerminologyRepository;

/**
 * A list fragment representing a list of Terminologies grouped together.
 * List items can be given an 'activated' state upon selection.
 * <p/>
 * Activities containing this fragment MUST implement the {@link Callbacks}
 * interface.
 */
public class TermListFragment extends Fragment {

    /**
     * Bundle keys for the activated child. Restoring needs both keys, so a saved position without
     * its group is ignored.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    private static final String STATE_ACTIVATED_GROUP = "activated_group";

    static final String TAG = "TermList";

    /**
     * Null-object callback used while detached, so a selection arriving after onDetach does
     * nothing instead of throwing.
     */
    private static final Callbacks DO_NOTHING_CALLBACK = new Callbacks() {
        @Override
        public void onTerminologySelected(TerminologyItem terminology) {}
    };

    /**
     * The Terminologies
     */
    private List<TerminologyGroup> terminologyGroups;

    /**
     * The Terminology container
     */
    private ExpandableListView terminologyListView;

    /**
     * The fragment's current callback object.
     */
    private Callbacks onTerminologySelectedCallback = DO_NOTHING_CALLBACK;

    /**
     * The current activated item position and its group.
     */
    private int mActivatedPosition = ListView.INVALID_POSITION;
    /**
     * Both stay ListView.INVALID_POSITION (-1) until a child is activated.
     */
    private int mActivatedGroup = ListView.INVALID_POSITION;



    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface Callbacks {

        /**
         * Callback for when an item has been selected.
         */
        void onTerminologySelected(TerminologyItem terminology);
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TermListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "Creating TermListFragment");
        // Parsed once per fragment creation, before onCreateView, which requires a non-null list.
        // A parse failure gives an empty list, not null.
        terminologyGroups = initialiseTerminologyDictionary();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Notify this fragment has menu options
        setHasOptionsMenu(true);
    }

    /*
     * Creates the Terminology container view with all its associated Terminology
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "Creating view for TermListFragment");
        Preconditions.checkNotNull(terminologyGroups);

        View terminologyView = inflater.inflate(R.layout.fragment_terminology, container, false);

        Log.d(TAG, "Attaching Terminology ListAdapter to view");
        TerminologyListAdapter terminologyListAdapter =
                new TerminologyListAdapter(terminologyGroups, getActivity(), R.layout.terminology_header, R.layout.terminology_item);

        terminologyListView = (ExpandableListView) terminologyView.findViewById(R.id.terminology_container);
        terminologyListView.setAdapter(terminologyListAdapter);

        return terminologyView;
    }

    /**
     * The parser has already closed the stream. closeQuietly tolerates a second close and also
     * accepts null if openRawResource throws.
     */
    private List<TerminologyGroup> initialiseTerminologyDictionary() {
        Log.d(TAG, "Reading Terminology file");

        InputStream inputStream = null;
        try {
            inputStream = getResources().openRawResource(R.raw.terminology);
            final TerminologyRepository terminologyRepository = TerminologyRepository.getInstance();
            return terminologyRepository.getAllGroups(inputStream);
        } finally {
            Closeables.closeQuietly(inputStream);
        }
    }

    /**
     * Returning true marks the click as handled.
     */
    private final ExpandableListView.OnChildClickListener terminologyItemClickListener =
            new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int groupIndex, int itemIndex, long id) {
                    TermListFragment.this.onListItemClick(expandableListView, view, groupIndex, itemIndex, id);
                    return true;
                }
            };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Preconditions.checkNotNull(terminologyItemClickListener);
        // terminologyListView was assigned in onCreateView, which runs before onViewCreated.
        terminologyListView.setOnChildClickListener(terminologyItemClickListener);

        // Restore the previously serialized activated item position.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(STATE_ACTIVATED_GROUP)
                && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_GROUP),
                    savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        onTerminologySelectedCallback = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "Detaching TermListFragment");

        // Reset the active callbacks interface to the dummy implementation.
        onTerminologySelectedCallback = DO_NOTHING_CALLBACK;
    }

    public void onListItemClick(ListView listView, View view, int groupIndex, int itemIndex, long id) {
        Log.d(TAG, "Selected item " + itemIndex + " from group "+ groupIndex);
        // The indices come from the adapter built on terminologyGroups, so they address the same
        // lists.
        final TerminologyGroup terminologyGroup = terminologyGroups.get(groupIndex);
        final TerminologyItem selectedTerminology = terminologyGroup.getItemAt(itemIndex);

        setActivatedPosition(groupIndex, itemIndex);

        // Play the sound
        if (selectedTerminology.getSound().isPresent()) {

            final String packageName = getActivity().getPackageName();
            final Uri uri = Uri.parse("android.resource://" + packageName + "/raw/" + selectedTerminology.getSound().get());
            MediaPlayer mPlayer = MediaPlayer.create(getActivity(), uri);
            // create gives null when the sound can't be found or prepared, and nothing plays.
            if (mPlayer == null) {
                return;
            }

            // Each click creates its own player. Releasing it on completion frees the player once
            // playback ends.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });

            mPlayer.start();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only valid values are saved, so a bundle from a session with nothing activated triggers
        // no restore.
        if (mActivatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }

        if (mActivatedGroup != ListView.INVALID_POSITION) {
            outState.putInt(STATE_ACTIVATED_GROUP, mActivatedGroup);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Restores the same selection as onViewCreated, after the list's own view state has been
        // applied.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(STATE_ACTIVATED_GROUP)
                && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_GROUP),
                    savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }
    }

    /**
     * Turns on activate-on-click mode. When this mode is on, list items will be
     * given the 'activated' state when touched.
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // When setting CHOICE_MODE_SINGLE, ListView will automatically
        // give items the 'activated' state when touched.
        terminologyListView.setChoiceMode(activateOnItemClick
                ? ListView.CHOICE_MODE_SINGLE
                : ListView.CHOICE_MODE_NONE);
    }

    private void setActivatedPosition(int groupIndex, int itemIndex) {
        // When both indices are invalid the group is not expanded. Otherwise the group is expanded
        // so the selected child is visible.
        if (groupIndex == ListView.INVALID_POSITION && itemIndex == ListView.INVALID_POSITION) {
            terminologyListView.setSelectedChild(groupIndex, itemIndex, false);
        } else {
            terminologyListView.setSelectedChild(groupIndex, itemIndex, true);
        }

        // Stored even when invalid, so that onSaveInstanceState then skips saving it.
        mActivatedPosition = itemIndex;
        mActivatedGroup = groupIndex;
    }

}
