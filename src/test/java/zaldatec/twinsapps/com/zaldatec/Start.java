package zaldatec.twinsapps.com.zaldatec;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: launches MainActivity as the launcher does, prints what the screen shows,
 * and with -Dletters=... types them, presses the search button that shows and prints the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        MainActivity activity = MainActivityTest.start();
        print(activity.findViewById(android.R.id.content));
        String letters = System.getProperty("letters");
        if (letters != null) {
            int search = activity.findViewById(R.id.btn1).getVisibility() == View.VISIBLE ? R.id.btn1 : R.id.btn2;
            System.out.println("> " + letters + "\n" + MainActivityTest.search(activity, search, letters));
        }
    }

    // Prints the texts of the shown views, in screen order
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Spinner) {
            System.out.println("[" + ((Spinner) view).getSelectedItem() + "]");
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println(text.getText());
            } else if (text.getHint() != null) {
                System.out.println("(" + text.getHint() + ")");
            }
        } else if (view.getContentDescription() != null) {
            System.out.println("[" + view.getContentDescription() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
