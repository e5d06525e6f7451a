/*
 * Uses the same layout and flow as FragmentOne: it shows the 'myValue' argument in a TextView and
 * toasts it with a 'TWO >> ' prefix on tap. The class sets no arguments itself, so the code that
 * creates it has to supply a bundle with that key.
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

public class FragmentTwo extends Fragment {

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
            // A missing bundle makes getArguments return null and the exception is caught below,
            // leaving the view unbound; a missing key shows 'null'.
            String myValue = getArguments().getString("myValue");
            final TextView tvResHiddenValue = (TextView) view.findViewById(R.id.tvResHiddenValue);
            tvResHiddenValue.setText(""+myValue);
            tvResHiddenValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The prefix tells this fragment's toast apart: text 'abc' is shown as 'TWO >>
                    // abc'.
                    Toast.makeText(getActivity(),"TWO >> "+tvResHiddenValue.getText().toString(),Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
