/*
 * Displays a string passed in through the fragment's arguments in a TextView, and when that view
 * is tapped, shows its current text in a toast; newInstance builds the fragment with that string
 * attached.
 */
package prirenia.apps.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import prirenia.apps.R;

public class FragmentOne extends Fragment {

    /**
     * Stores the value under "myValue", the key onViewCreated reads.
     */
    static FragmentOne newInstance(String str) {
        FragmentOne f = new FragmentOne();

        // Supply val input as an argument.
        Bundle args = new Bundle();
        // The key must match the getString lookup in onViewCreated, or the view shows the text
        // 'null'.
        args.putString("myValue", str);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_others, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            // Without an arguments bundle getArguments returns null and this call throws; the
            // catch below absorbs it, leaving the view with no text and no click handling.
            String myValue = getArguments().getString("myValue");
            final TextView tvResHiddenValue = (TextView) view.findViewById(R.id.tvResHiddenValue);
            tvResHiddenValue.setText(""+myValue);
            tvResHiddenValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toast reads the view's text at tap time.
                    Toast.makeText(getActivity(),tvResHiddenValue.getText().toString(),Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
