/*
 * Lets the user type a set of letters and lists each word from a downloaded word list that can be
 * spelled from them, using each typed letter at most once. onCreate binds the views, shows a
 * non-cancelable error dialog when ConnectionService.connection() reports no connection, and
 * starts the WordsRepository download; a background thread hides the progress bar once the first
 * word arrives. A spinner swaps hints and the visible help and search buttons between English and
 * Bulgarian. Searches read bgWordList while it may still be filling, and write into the static
 * output view shared with Tester.
 */
package zaldatec.twinsapps.com.zaldatec;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;

import java.io.IOException;
import java.util.List;

public class MainActivity extends AppCompatActivity {


    /**
     * Static, and assigned in onCreate; Tester, onSearch and the search button all write their
     * results into this one view.
     */
    public static TextView output;
    public static ProgressBar pb1;
    /**
     * The list returned by WordsRepository, filled by its download thread, so a search before the
     * download ends sees only the words read so far.
     */
    List<String> bgWordList;

    ReviewManager manager;
    /**
     * Kept from the last successful review request so it can be passed to launchReviewFlow.
     */
    ReviewInfo reviewInfo;

    private AdView mAdView;


    /**
     * Hides the keyboard, clears the output and reports empty input; with non-empty input it
     * lists each word of bgWordList that the letters spell.
     */
    public void onSearch(View view) throws IOException, InterruptedException {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view_new = getCurrentFocus();
        // The window token comes from whichever view has focus, usually the input field.
        imm.hideSoftInputFromWindow(view_new.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // New search
        output.setText("");
        EditText testEditText = findViewById(R.id.input);
        String testString = testEditText.getText().toString();

        // Output was cleared first, so this message replaces any earlier result.
        if (testString.isEmpty()) {
            output.setText("Please enter letters");
            return;
        }
        for (int i = 0; i < bgWordList.size(); i++) {
            // Each call may append one word to output, so results build up in list order.
            Tester(bgWordList.get(i), testString);
        }
    }




    /**
     * Appends word to the output only if every character of word can be taken from letters, each
     * character of letters used at most once; checker drops to 0 on a miss but the loop still
     * runs to the end.
     */
    public void Tester(String word, String letters) {
        // Set to 0 on any missing letter; the loop keeps consuming letters, but only this flag
        // decides the result.
        int checker = 1;
        StringBuilder sb = new StringBuilder(letters);
        // On Java 8 and later, split("") yields one string per char, e.g. "cat" gives
        // ["c","a","t"].
        String[] chars = word.split("");
        int length = word.length();
        for (int i = 0; i < length; i++) {
            // Example: letters "aab", word "aba": "a" leaves "ab", "b" leaves "a", "a" leaves "",
            // so checker stays 1; word "abb" fails on the second "b".
            if (sb.toString().contains(chars[i])) {
                int strindex = sb.indexOf(chars[i]);
                sb.deleteCharAt(strindex);
            } else {
                checker = 0;
            }
        }
        if (checker != 0) {
            // if the word is already in, don't repeat
            if (!(", " + output.getText()).contains(", " + word + ", ")) {
                // Every entry ends with ", ", which the check above relies on.
                output.setText(output.getText() + word + ", ");
            }
        }
    }

    /**
     * One single-char string per UTF-16 unit; an empty string gives an empty array.
     */
    public static String[] toStringArray(String s){
        String[] result = new String[s.length()];
        for(int i = 0 ; i < s.length() ; i++){
            result[i] = String.valueOf(s.charAt(i));
        }
        return result;
    }

    /**
     * Returns at the first letter of word not left in letters, so only a full match reaches true;
     * the prints trace each step to standard output. Example: letters "кот", word "ток": each
     * letter is found and removed, so it returns true.
     */
    public static boolean canMakeWord(String letters, String word) {

        final StringBuilder stringBuilder = new StringBuilder(letters);
        final String[] chars = toStringArray(word);
        // Index guards keep one- and zero-letter words from going past the array.
        if (chars.length > 0)
            System.out.println("First letter in char" + chars[0]);
        if (chars.length > 1)
            System.out.println("Second letter in char" + chars[1]);

        System.out.println("Testing word ");
        for (int i = 0; i < word.length(); i++) {

            System.out.println("if " + stringBuilder.toString() + " contains " + chars[i]);
            if (stringBuilder.toString().contains(chars[i])) {
                int strindex = stringBuilder.indexOf(chars[i]);
                stringBuilder.deleteCharAt(strindex);
            }
            else
            {
                System.out.println(letters + " | " + word + " 0");
                return false;
            }
        }
        System.out.println(letters + " | " + word + " 1");
        return true;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final TextView tv1 =
                findViewById(R.id.tv1);
        final Button button2 =
                findViewById(R.id.button2);
        final Button button2_eu =
                findViewById(R.id.button2_eu);
        final EditText input =
                findViewById(R.id.input);
        final TextView txthint2 =
                findViewById(R.id.txthint2);
        final Spinner spinner =
                findViewById(R.id.spinner);
        final Button button =
                findViewById(R.id.btn1);
        final Button button_eu =
                findViewById(R.id.btn2);
        final ImageButton rateButton =
                findViewById(R.id.imageButton);
        // The static view fields are set here, so they point at the views of the most recently
        // created activity.
        output =
                findViewById(R.id.output);
        pb1 =
                findViewById(R.id.pb1);


        manager = ReviewManagerFactory.create(MainActivity.this);


        // Lets a long result list scroll inside the text view.
        output.setMovementMethod(new ScrollingMovementMethod());

        // If the device is not online they will receive an error message
        if(!(ConnectionService.connection())){
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(getString(R.string.internet_error));
            builder.setTitle(R.string.error);

            // Not cancelable, so only the OK button dismisses it.
            builder.setCancelable(false);

            builder.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Closes the activity and removes its task.
                            finishAndRemoveTask();
                        }
                    });
            AlertDialog alert = builder.create();
            // show() does not block, so the download and the rest of the setup below still run.
            alert.show();
        }
        pb1.setVisibility(View.VISIBLE);
        // getWordList returns its list at once, and its thread keeps filling it afterwards.
        WordsRepository wordsRepository = new WordsRepository();
        try {
            bgWordList = wordsRepository.getWordList();

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Wait until the word list starts filling, then hide the progress bar
        Thread t = new Thread(new Runnable() {
            public void run() {

                // Spins until the first line is added, so the bar hides when loading starts, not
                // when the whole list is in.
                while (bgWordList.size() == 0) {
                }

                // Views may only be touched on the main thread
                runOnUiThread(new Runnable() {
                    public void run() {
                        pb1.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
        t.start();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {

                // checks item and show value
                if(spinner.getSelectedItem().toString().equals("English")){
                    txthint2.setText("(lowercase letters without space)");
                    input.setHint("Enter the letters");
                    tv1.setText("Answers:");
                    // English shows the btn2 and button2_eu pair; the Bulgarian branch below shows
                    // the other pair.
                    button.setVisibility(View.INVISIBLE);
                    button_eu.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.INVISIBLE);
                    button2_eu.setVisibility(View.VISIBLE);
                }

                if(spinner.getSelectedItem().toString().equals("Български")){
                    txthint2.setText("(малки букви без интервал на кирилица)");
                    input.setHint("Въведи буквите");
                    tv1.setText("Отговори");
                    button.setVisibility(View.VISIBLE);
                    button_eu.setVisibility(View.INVISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button2_eu.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


// Адмоб банер
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Requests a banner ad for the adView from the layout.
        mAdView.loadAd(adRequest);

        //OnClickListener for the help button
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, help.class));

            }
        });
        button2_eu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the English help screen; button2 above opens the Bulgarian one.
                startActivity(new Intent(MainActivity.this, help_eu.class));

            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is asynchronous: success launches the review flow, and only a failed
                // request shows a toast.
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                    @Override
                    public void onComplete(Task<ReviewInfo> task) {
                        if (task.isSuccessful()) {
                            // We can get the ReviewInfo object
                            reviewInfo = task.getResult();
                            // Its outcome is not reported either way, so both listeners below do
                            // nothing.
                            Task<Void> flow = manager.launchReviewFlow(MainActivity.this, reviewInfo);
                            flow.addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    // Continue with the flow (user doesn’t need to care)
                                }
                            });
                            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    // The flow has finished. The API does not indicate whether the user
                                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                                    // matter the result, we continue our app flow.
                                }
                            });
                        }
                    }
                });
                request.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Toast.makeText(MainActivity.this, "In-App Request Failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        //OnClickListener for the button

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New search
                if (input.getText().toString().isEmpty()) {
                    output.setText("Няма намерени думи. \n\nВъведете букви!");
                    return;
                }

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //Find the currently focused view, so we can grab the correct window token from it.
                View view_new = getCurrentFocus();
                imm.hideSoftInputFromWindow(view_new.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                String testString = input.getText().toString();
                // The separator goes only between entries, e.g. matches "ток" and "кот" give "ток,
                // кот"; unlike Tester, a word listed twice appears twice.
                String subset = "";
                for (int i = 0; i < bgWordList.size(); i++) {

                    if (canMakeWord(testString, bgWordList.get(i))){
                        if (!subset.isEmpty())
                            subset += ", ";

                        subset += bgWordList.get(i);
                    }
                }

                // Replaces any earlier output instead of appending.
                output.setText(subset);

                // Checks what was actually set, so no match shows the not-found message.
                if (output.getText().toString().isEmpty())
                    output.setText("Няма намерени думи.");
            }
        });
    }
}
