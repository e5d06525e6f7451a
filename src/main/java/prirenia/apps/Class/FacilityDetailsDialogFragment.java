/*
 * Full-screen dialog that shows a caption and a sub-caption and closes when its content area is
 * touched. newInstance puts both strings in the argument bundle, and onViewCreated reads them back
 * into two text views. onActivityCreated gives the window its animation style, and onResume
 * colours the status bar from staticClass.statusBarColorCode on Android 5.0 and later.
 */
package prirenia.apps.Class;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import prirenia.apps.R;

public class FacilityDetailsDialogFragment extends DialogFragment {

    Animation animShow;
    /**
     * Passing values through setArguments lets them survive when the framework recreates the
     * fragment; the keys must match those read in onViewCreated.
     */
    public static FacilityDetailsDialogFragment newInstance(String event_Caption, String event_sub_Caption) {
        FacilityDetailsDialogFragment frag = new FacilityDetailsDialogFragment();
        Bundle args = new Bundle();
        args.putString("event_Caption", event_Caption);
        args.putString("event_sub_Caption", event_sub_Caption);
        frag.setArguments(args);
        return frag;
    }

    /**
     * The framework recreates fragments through this public no-argument constructor.
     */
    public FacilityDetailsDialogFragment() {

    }
    @Override
    public int getTheme() {
        return R.style.FullScreenDialog;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.dialog_facility_details, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog and its window exist by this callback, so the window can take its animation
        // style here.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any failure here, such as a missing view id or null arguments, is only printed, leaving
        // the dialog open without the dismiss listener.
        try {
            TextView tv_show_hide_Caption = (TextView) view.findViewById(R.id.tv_show_hide_Caption);
            tv_show_hide_Caption.setText(getArguments().getString("event_Caption", ""));

            TextView tv_show_hide_sub_Caption = (TextView) view.findViewById(R.id.tv_show_hide_sub_Caption);
            tv_show_hide_sub_Caption.setText(getArguments().getString("event_sub_Caption", ""));

            animShow = AnimationUtils.loadAnimation(getActivity(),R.anim.fade);

            RelativeLayout RL_show_hide_FULL = (RelativeLayout) view.findViewById(R.id.RL_show_hide_FULL);
            RelativeLayout rlFacilityDetails = (RelativeLayout) view.findViewById(R.id.rlFacilityDetails);
            rlFacilityDetails.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the event unconsumed; the first touch event, the
                    // press down, already dismisses.
                    dismiss();  //closing the dialog
                    return false;
                }
            });
        }
        catch (Exception ex){
            ex.printStackTrace();
        }




    }

    public void setStatusbar() {
        try {
            // check Build version for work... Statusbar color layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                View view = null;
                if (getDialog().getWindow().getCurrentFocus() != null) {
                    view = getDialog().getWindow().getCurrentFocus();
                } else {
                    view = getDialog().getWindow().getDecorView();
                }
                //For set  color value...
                int color = Color.parseColor(staticClass.statusBarColorCode);
                // The version check is needed because setStatusBarColor exists only from Lollipop;
                // a malformed colour string makes parseColor throw, which the catch prints.
                getDialog().getWindow().setStatusBarColor(color);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();


        // Runs on every resume, so the colour is reapplied whenever the dialog returns to the
        // foreground.
        setStatusbar();
    }

}
