/*
 * Keeps a cached copy of the splash image in step with the URL that SplashController reports. The
 * last downloaded URL is stored under the SLPASH_IMG_URL preference. A run downloads only when the
 * reported URL differs from it, and records the new URL only after the download succeeds. A null
 * URL clears both the preference and the cached file. Bytes are written to a temporary file beside
 * the target, which replaces the target only after the whole body is copied.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.XiamiApplication;
import com.selvanix.tv.controllers.SplashController;
import com.selvanix.tv.database.PreferenceStore;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchSplashJob extends AbstractBaseJob {
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id = jobCounter.incrementAndGet();

    public FetchSplashJob() {
        super(new Params(JobDelays.longDelay).requireNetwork().groupBy("fetch-splash"));
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();
        if (id != jobCounter.get()) {
            return;
        }

        String splashUrl = SplashController.getInstance().getSplashImageUrl();

        if (splashUrl == null) {
            Logger.error("get splashUrl null");
            PreferenceStore.getInstance().putString("SLPASH_IMG_URL","");
            deleteCacheFile();
            return;
        }

        String imgUrl = PreferenceStore.getInstance().getString2("SLPASH_IMG_URL","");
        Logger.debug("FetchSplashJob","fetchSplashJob url: new: "+splashUrl+"old: "+imgUrl);
        // An exact string match means the cached file is taken as current, so nothing is
        // downloaded.
        if (!splashUrl.equals(imgUrl)) {
            downloadSplash(splashUrl);
        }

    }

    private void downloadSplash(String url) {
        // The target is <cache dir>/img/splash. deleteCacheFile builds the same path, so the two
        // must stay identical.
        String path = XiamiApplication.getInstance().getApplicationContext().getCacheDir().
                getAbsolutePath().concat("/img") + File.separator + "splash";
        boolean success;
        success = saveToFile(url,path);
        // On failure both the stored URL and the file are removed, keeping preference and cache in
        // step. On success the URL is stored, so a later run with the same URL skips the download.
        if (!success) {
            PreferenceStore.getInstance().putString("SLPASH_IMG_URL","");
            deleteCacheFile();
        }else {
            PreferenceStore.getInstance().putString("SLPASH_IMG_URL",url);
        }
    }

    private boolean saveToFile(String url,String path) {
        File file = new File(path);
        // The parent is <cache dir>/img; it is created if missing, and the temporary imgtemp file
        // lives there too.
        File folder = new File(file.getParent());

        try {
            Logger.debug("SplashJob","url:" + url);
            if (!folder.exists()){
                folder.mkdirs();
            }

            //create connection
            URL imageUrl = new URL(url);
            HttpURLConnection connection =
                    (HttpURLConnection) imageUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();

            //write in temp file
            File tempfile = new File(file.getParent().concat("/imgtemp"));
            if (tempfile.exists()) {
                tempfile.delete();
            }
            try (FileOutputStream fos = new FileOutputStream(tempfile);
                 InputStream is = connection.getInputStream()) {
                byte[] buffer = new byte[1024];
                int len = 0;
                // read returns -1 at end of stream, which ends the loop; each chunk is at most
                // 1024 bytes.
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }

                fos.flush();
            } finally {
                // The connection is released whether the copy succeeds or throws; the streams are
                // closed by try-with-resources.
                connection.disconnect();
            }

            if (file.exists()) {
                file.delete();
            }

            //replace the splash file with the temp file
            tempfile.renameTo(file);

            // Reached once the copy and replace steps finish without an exception. Any exception
            // skips to false instead, which makes downloadSplash clear the preference and the
            // file.
            return true;
        }catch (FileNotFoundException ee){
            Logger.error("SplashJob","FileNotFoundException");
        }catch (IOException e) {
            Logger.error("SplashJob","IOException");
        }catch (Exception es){
        }
        return false;
    }

    private void deleteCacheFile() {
        String path = XiamiApplication.getInstance().getApplicationContext().getCacheDir().
                getAbsolutePath().concat("/img") + File.separator + "splash";
        File imgFile = new File(path);
        if (imgFile.exists()) {
            imgFile.delete();
        }
    }
}
