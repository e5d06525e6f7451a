/*
 * Base for the activities here: onCreate records the new activity in staticClass.activityGlobal
 * and then colors the status bar, so subclasses that call super.onCreate first get both before
 * their own layout.
 */
package prirenia.apps.Activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import prirenia.apps.Class.staticClass;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            staticClass.activityGlobal = BaseActivity.this;
            setStatusbar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStatusbar() {
        try {
            // Change Status Bar Color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = BaseActivity.this.getWindow();
                window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // The color is applied only on Lollipop or later, and only when the code is
                // non-empty and contains "#"; otherwise the system color stays.
                if (!staticClass.statusBarColorCode.matches("") && staticClass.statusBarColorCode.contains("#")) {
                    window.setStatusBarColor(Color.parseColor(staticClass.statusBarColorCode));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
