package zaldatec.twinsapps.com.zaldatec;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each instance downloads the list at most once, on the first call to getWordList.
 */
public class WordsRepository {

    List<String> wordList;

    // The list's address; the system property words.url points it elsewhere.
    static String wordsUrl() {
        return System.getProperty("words.url", "https://dl.dropboxusercontent.com/s/wbp1iwn8dtv8bec/word%20uniq.txt?dl=0");
    }

    public List<String> getWordList() throws InterruptedException {
        // Later calls return the same list, even if it is still filling or the download has
        // failed.
        if (wordList == null) {
            // Synchronized, as the download thread fills it while the screen reads it
            wordList = Collections.synchronizedList(new ArrayList<String>());

            // Downloads the word list in the background, filling wordList line by line
            Thread t = new Thread(new Runnable() {

                public void run() {
                    try {
                        URL url = new URL(wordsUrl());

                        URLConnection connection = url.openConnection();
                        InputStream in = connection.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));

                        String line;
                        // One word per line, read as UTF-8 and kept in file order; an error
                        // partway through keeps the words already read.
                        try {
                            while ((line = br.readLine()) != null) {
                                wordList.add(line);
                            }
                        } finally {
                            // Closing the reader closes the connection's stream too
                            br.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            t.start();
        }

        return wordList;
    }
}
