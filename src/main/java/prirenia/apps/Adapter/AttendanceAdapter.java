/*
 * Passes attendance rows, held as BirthdayGetSet, straight to NoticeAdapter, which draws them;
 * nothing here changes its behaviour.
 */
package prirenia.apps.Adapter;

import android.content.Context;

import prirenia.apps.Class.BirthdayGetSet;

import java.util.ArrayList;

/**
 * Attendance rows on the home screen; they are shown like notices.
 */
public class AttendanceAdapter extends NoticeAdapter {

    public AttendanceAdapter(Context context, ArrayList<BirthdayGetSet> attendance_list) {
        super(context, attendance_list);
    }
}
