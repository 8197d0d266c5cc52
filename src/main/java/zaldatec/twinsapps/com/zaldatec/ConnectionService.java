package zaldatec.twinsapps.com.zaldatec;

import java.net.URL;
import java.net.URLConnection;

/**
 * Tells whether the word list's address can be reached.
 */
public class ConnectionService {

    public static boolean connection() {
        final boolean[] reached = {false};

        // Network I/O may not run on the main thread, so the check has its own thread
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    URLConnection connection = new URL(WordsRepository.wordsUrl()).openConnection();
                    connection.setConnectTimeout(3000);
                    connection.getInputStream().close();
                    reached[0] = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
        try {
            t.join(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return reached[0];
    }
}
