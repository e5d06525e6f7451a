package prirenia.apps.Class;

import android.support.v4.app.Fragment;

/**
 * Empty {@link Fragment} subclass.
 */
public class Empty extends Fragment {

    /**
     * The system re-creates fragments through this no-argument constructor when it restores state.
     */
    public Empty() {
        // Required empty public constructor
    }
}
