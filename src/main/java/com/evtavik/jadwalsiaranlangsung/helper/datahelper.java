/*
 * Static helpers shared by the app: building server endpoint strings from one base address,
 * downloading text over HTTP, and keeping small private files that hold the last-seen schedule,
 * MD5 hashes of the article, video and info feeds, and first-run flags. Each isNew* method
 * compares a fresh download against its saved copy or hash and overwrites the file when they
 * differ, so every call changes the baseline for the next one. The class also keeps key/value
 * settings in one SharedPreferences file named JSLpreference and schedules the periodic background
 * check through AlarmManager, JobScheduler or WorkManager. It also parses match date strings into
 * epoch milliseconds and builds yes/no dialogs that report the pressed button through two callback
 * interfaces.
 */
package com.evtavik.jadwalsiaranlangsung.helper;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.evtavik.jadwalsiaranlangsung.receiver.siaranbolareceiver;
import com.evtavik.jadwalsiaranlangsung.service.JSLWorkerManager;
import com.evtavik.jadwalsiaranlangsung.service.siaranbolajobservice;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.json.JSONException;
import org.json.JSONObject;

public final class datahelper
{

    // The JVM system property "jsl.api" points the app at another server, such as the stand-in in
    // stubs/.
    public static String URL_API = System.getProperty("jsl.api", "https://api.example");
    /**
     * These strings are built once, when the class is initialized, from the value URL_API has at
     * that moment; assigning URL_API afterwards leaves every derived field unchanged.
     */
    public static String URL_JADWAL = datahelper.URL_API+"/update2?key=YOUR_API_KEY&version=38";
    public static String URL_JADWAL_CHECK = datahelper.URL_API+"/update2?check=true&key=YOUR_API_KEY&version=38";
    public static String URL_KLASEMEN = datahelper.URL_API+"/update2?tp=klasemen2&version=38";
    public static String URL_SKOR = datahelper.URL_API+"/update2?tp=hasilakhir2&version=38";
    /**
     * Fields not built from URL_API keep their fixed values whatever the jsl.api property says.
     */
    public static String URL_EURO = "https://site.example/profile/euro";
    public static String URL_UPDATE = "https://site.example/app_bola_ck";
    public static String URL_EURO2 = "file:///android_asset/index.html";
    public static String URL_EURO_GR = "https://site.example/profile/gr.html";
    public static String URL_EURO_16 = "https://site.example/profile/r16.html";
    public static String URL_EURO_QF = "https://site.example/profile/qf.html";
    public static String URL_EURO_SF = "https://site.example/profile/sf.html";
    public static String URL_EURO_F = "https://site.example/profile/f.html";
    public static String KLASEMEN_SPANYOL = datahelper.URL_API+"/update2?tp=klasemen&lg=spanyol&version=38";
    public static String KLASEMEN_ITALIA = datahelper.URL_API+"/update2?tp=klasemen&lg=italia&version=38";
    public static String KLASEMEN_ING = datahelper.URL_API+"/update2?tp=klasemen&lg=inggris&version=38";
    public static String KLASEMEN_JER = datahelper.URL_API+"/update2?tp=klasemen&lg=jerman&version=38";
    public static String HASIL_SPANYOL = datahelper.URL_API+"/update2?tp=hasilakhir&lg=spanyol&version=38";
    public static String HASIL_ITALIA = datahelper.URL_API+"/update2?tp=hasilakhir&lg=italia&version=38";
    public static String HASIL_INGGRIS = datahelper.URL_API+"/update2?tp=hasilakhir&lg=inggris&version=38";
    public static String HASIL_JERMAN = datahelper.URL_API+"/update2?tp=hasilakhir&lg=jerman&version=38";
    public static String LAIN = "https://site.example/welcome4/welcome4/lain";
    public static String FIXTURES = datahelper.URL_API+"/update2?tp=fixture&version=38";
    public static String LIVESCORES = datahelper.URL_API+"/asset/livescore.html";
    public static String URL_ARTIKEL = datahelper.URL_API+"/grabnews?limit=5&offset=1&format=notification&version=38";
    public static String URL_VIDEO = datahelper.URL_API+"/grabvideos?limit=5&offset=1&format=notification&version=38";
    public static String URL_INFO = datahelper.URL_API+"/info";

    /**
     * Issues an uncached GET and reads the whole body as UTF-8, one line at a time, putting a "\n"
     * back after each line. The result therefore always ends in a newline when non-empty: a body
     * "a\nb" comes back as "a\nb\n". The result is compared with saved copies by isNew and the
     * hashing methods.
     */
    public static String downloadURL(String theUrl) throws SocketTimeoutException{
        String x = "";
        InputStream inputStream = null;
        String line = "";
        try{
            URL url = new URL(theUrl);
            HttpURLConnection urlConection = (HttpURLConnection)url.openConnection();
            // The read timeout of 30 s applies to each blocking read and the connect timeout is
            // 120 s; when either expires the generic catch sets the result to "".
            urlConection.setReadTimeout(30000);
            urlConection.setConnectTimeout(120000);
            urlConection.setRequestMethod("GET");
            urlConection.setDoInput(true);
            urlConection.setUseCaches(false);
            urlConection.setDefaultUseCaches(false);
            urlConection.setRequestProperty("Cache-Control","no-cache");
            urlConection.connect();

            // Only status 200 is read; any other status leaves x as "", and the connection is
            // still disconnected below.
            if (urlConection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                inputStream = urlConection.getInputStream();
                // Read the response
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

                while ((line = reader.readLine()) != null) {
                    x += line + "\n";
                }
                reader.close();
            }
            urlConection.disconnect();
        }catch(MalformedURLException e){
            // Thrown by new URL before anything is read, so x is still "" here.
            e.printStackTrace();
        }catch(Exception e){
            Log.d("datasiaranbola",e.getMessage());
            e.printStackTrace();
            x = "";
        }finally{
            // Returning from finally swallows every exception, including the declared
            // SocketTimeoutException, so callers never see one. Any failure or non-200 response
            // yields "", never the part read before an error.
            return x;
        }
    }



    /**
     * Returns a countdown label from fixed start and end dates: before the start it is the number
     * of days left plus "\nhari" (three days before gives "3\nhari"), from the start through the
     * end day it is "Matchday", and after the end it is "".
     */
    public static String countdays()
    {
        LocalDate champstart = new LocalDate(2016,6,10);
        LocalDate localDate = new LocalDate();
        // Positive while the start lies ahead; it is computed up front but used only by the final
        // return.
        int numberOfDaysLeft = Days.daysBetween(localDate, champstart).getDays();
        LocalDate endPeriod = new LocalDate(2016,7,10);
        // The end check must come first, or every later day would fall through to "Matchday"; on
        // the end day itself isAfter is false, so "Matchday" is still returned.
        if(localDate.isAfter(endPeriod)) return "";
        if(localDate.isAfter(champstart) || localDate.isEqual(champstart)) return "Matchday";
        return String.valueOf(numberOfDaysLeft) + "\nhari";
    }

    /**
     * Returns the lowercase hex MD5 of the string's US-ASCII bytes; characters outside ASCII are
     * encoded as the charset's replacement byte before hashing.
     */
    public static String md5(String s) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes(Charset.forName("US-ASCII")));
            byte[] magnitude = digest.digest();
            // Signum 1 makes the 16 digest bytes read as a non-negative number, so no minus sign
            // can appear in the hex.
            BigInteger bi = new BigInteger(1, magnitude);
            // The width is 16 << 1 = 32 digits with zero padding, so a digest whose first byte is
            // 0x0a still starts with "0a" and the string is always 32 characters long.
            return String.format("%0" + (magnitude.length << 1) + "x", bi);
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable.
        return "";
    }

    /**
     * Replaces the whole private file f with s in the platform default charset. Any failure is
     * printed and swallowed, so callers cannot tell whether the write happened.
     */
    public static void writeData(Context t,String s,String f)
    {
        FileOutputStream fou;
        try {
            fou = t.openFileOutput(f, Context.MODE_PRIVATE);
            OutputStreamWriter os = new OutputStreamWriter(fou);
            os.write(s);
            os.flush();
            os.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the file's text with a newline after every line, or the literal "notfound" when the
     * file does not exist; on any other read error it returns whatever was read up to that point.
     */
    public static String readSavedData(Context t,String f)
    {
        StringBuffer buffer = new StringBuffer("");
        try {
            FileInputStream inputStream = t.openFileInput(f);

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String receiveString = "";

            // Each line gets its newline back, so a saved multi-line text compares equal to the
            // download it came from.
            while ( (receiveString = bufferedReader.readLine()) != null ) {
                buffer.append(receiveString).append("\n");
            }

            inputStreamReader.close();
        }
        catch (FileNotFoundException e) {
            // isNew tests for exactly this string to detect that no schedule has been saved yet.
            return "notfound";
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * Returns 1 and stores s in jsoncek.txt when no copy exists yet or when s differs from the
     * saved copy; otherwise it returns 0. Both sides are trimmed, so the trailing newline that
     * readSavedData adds does not count as a change. A blank download never replaces an existing
     * copy, but on the very first call even a blank s is stored and reported as new.
     */
    public static int isNew(String s,Context t)throws IOException
    {
        int ret = 0;
        String sbuilder = readSavedData(t,"jsoncek.txt");

        if(sbuilder.equals("notfound")){
            writeData(t,s,"jsoncek.txt");
            ret = 1;
        }
        else{
            if(!sbuilder.trim().equals(s.trim()) && !s.trim().equals(""))
            {
                // Logs both texts and their compareTo value, which is non-zero here.
                Log.d("datasiaranbola","sbuilder \n"+sbuilder+"\n"+s+"\n"+"ComparetTO : "+sbuilder.trim().compareTo(s.trim()));
                writeData(t,s,"jsoncek.txt");
                ret = 1;
            }
            else
            {
                Log.d("datasiaranbola","sama");
            }
        }

        return ret;
    }

    /**
     * Keeps only the MD5 of the last video feed in videocek.txt. It returns 1 and stores the new
     * hash when the hash differs and s is non-empty. When the file is missing it stores the hash
     * and returns 0, so the first feed is never reported as new, unlike isNew.
     */
    public static int isNewVideo(String s,Context t) throws IOException
    {
        int ret = 0; FileOutputStream fou;
        try {
            FileInputStream fis = t.openFileInput("videocek.txt");
            StringBuilder builder = new StringBuilder();
            InputStreamReader in = new InputStreamReader(fis, "UTF-8");
            char[] buffer = new char[1024];
            int read = in.read(buffer);
            // Reads the whole file in 1024-char chunks until read returns -1 at end of stream.
            while (read > 0) {
                builder.append(buffer, 0, read);
                read = in.read(buffer);
            }
            in.close();

            String sbuilder = builder.toString();
            String md5 = md5(s);

            // An empty download keeps the old hash, so a failed fetch does not make the next good
            // one look new.
            if(!sbuilder.equals(md5) && !s.equals("")){

                fou = t.openFileOutput("videocek.txt",Context.MODE_PRIVATE);
                OutputStreamWriter os = new OutputStreamWriter(fou);
                os.write(md5);
                os.flush();
                os.close();

                ret = 1;
            }
            else Log.d("datasiaranbola","video sama "+sbuilder);
        }
        catch (FileNotFoundException e) {
            // An IOException thrown inside this catch block is not caught by the sibling clause
            // and reaches the caller, as the method declares.
            fou = t.openFileOutput("videocek.txt",Context.MODE_PRIVATE);
            OutputStreamWriter os = new OutputStreamWriter(fou);
            os.write(md5(s));
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same hash comparison as isNewVideo, kept in artikelcek.txt for the article feed, including
     * returning 0 on the first call.
     */
    public static int isNewArtikel(String s,Context t) throws IOException
    {
        int ret = 0; FileOutputStream fou;
        try {
            FileInputStream fis = t.openFileInput("artikelcek.txt");
            StringBuilder builder = new StringBuilder();
            InputStreamReader in = new InputStreamReader(fis, "UTF-8");
            char[] buffer = new char[1024];
            int read = in.read(buffer);
            while (read > 0) {
                builder.append(buffer, 0, read);
                read = in.read(buffer);
            }
            in.close();

            String sbuilder = builder.toString();
            String md5 = md5(s);

            if(!sbuilder.equals(md5) && !s.equals("")){

                fou = t.openFileOutput("artikelcek.txt",Context.MODE_PRIVATE);
                OutputStreamWriter os = new OutputStreamWriter(fou);
                os.write(md5);
                os.flush();
                os.close();

                ret = 1;
            }
            else Log.d("datasiaranbola","sama "+sbuilder);
        }
        catch (FileNotFoundException e) {
            fou = t.openFileOutput("artikelcek.txt",Context.MODE_PRIVATE);
            OutputStreamWriter os = new OutputStreamWriter(fou);
            os.write(md5(s));
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same hash check as isNewVideo for infocek.txt, but a change counts only when s starts with
     * "info:". When the file is missing, the hash of s is stored whatever its prefix, and the
     * result is 0.
     */
    public static int isNewInfo(String s,Context t) throws IOException
    {
        int ret = 0; FileOutputStream fou;
        try {
            FileInputStream fis = t.openFileInput("infocek.txt");
            StringBuilder builder = new StringBuilder();
            InputStreamReader in = new InputStreamReader(fis, "UTF-8");
            char[] buffer = new char[1024];
            int read = in.read(buffer);
            while (read > 0) {
                builder.append(buffer, 0, read);
                read = in.read(buffer);
            }
            in.close();

            String sbuilder = builder.toString();
            String md5 = md5(s);

            // A response without the "info:" prefix, such as "" from a failed download, leaves the
            // saved hash untouched.
            if(!sbuilder.equals(md5) && s.startsWith("info:")){

                fou = t.openFileOutput("infocek.txt",Context.MODE_PRIVATE);
                OutputStreamWriter os = new OutputStreamWriter(fou);
                os.write(md5);
                os.flush();
                os.close();

                ret = 1;
            }
            else Log.d("datasiaranbola","sama"+sbuilder);
        }
        catch (FileNotFoundException e) {
            fou = t.openFileOutput("infocek.txt",Context.MODE_PRIVATE);
            OutputStreamWriter os = new OutputStreamWriter(fou);
            os.write(md5(s));
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads the schedule JSON that isNew saved in jsoncek.txt and returns its "season" string. It
     * returns "" when the file is missing, the text is not valid JSON, the key is absent
     * (getString throws JSONException, which leaves ret unchanged), or any other exception occurs.
     */
    public static String season(Context t) throws IOException,NullPointerException {
        String ret = "";
        String json = "";
        FileInputStream fis;
        try {
            fis = t.openFileInput("jsoncek.txt");
            StringBuilder builder = new StringBuilder();
            InputStreamReader in = new InputStreamReader(fis, "UTF-8");

            char[] buffer = new char[1024];
            int read = in.read(buffer);
            while (read > 0) {
                builder.append(buffer, 0, read);
                read = in.read(buffer);
            }
            in.close();

            json = builder.toString();
            if (json != "") {
                JSONObject jobj = new JSONObject(json);
                ret = jobj.getString("season");
            }
        }
        catch (FileNotFoundException e) {
            ret = "";
        } catch (IOException e) {
            e.printStackTrace();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e){
            ret = "";
        }
        return ret;
    }

    /**
     * Three-state flag kept in freshcek.txt. If the file is missing, the method writes "yes" and
     * returns 0. If the file holds "yes", it returns 1 and switches the file to "no" when input is
     * "no". Any other content returns 0. So the first call gives 0, later calls give 1, and after
     * a call with "no" all calls give 0.
     */
    public static int isFresh(Context t,String input) throws IOException {
        int ret = 0; FileOutputStream fou;
        try {
            FileInputStream fis = t.openFileInput("freshcek.txt");
            StringBuilder builder = new StringBuilder();
            InputStreamReader in = new InputStreamReader(fis, "UTF-8");
            char[] buffer = new char[1024];
            int read = in.read(buffer);
            while (read > 0) {
                builder.append(buffer, 0, read);
                read = in.read(buffer);
            }
            in.close();

            String sbuilder = builder.toString();

            if (sbuilder.equals("yes")) {
                ret = 1;
                // The call that writes "no" still returns 1; only later calls see the change.
                if(input.equals("no")){
                    fou = t.openFileOutput("freshcek.txt",Context.MODE_PRIVATE);
                    OutputStreamWriter os = new OutputStreamWriter(fou);
                    os.write("no");
                    os.flush();
                    os.close();
                }

            }
            else ret = 0;
        }
        catch (FileNotFoundException e) {
            fou = t.openFileOutput("freshcek.txt",Context.MODE_PRIVATE);
            OutputStreamWriter os = new OutputStreamWriter(fou);
            os.write("yes");
            os.flush();
            os.close();
            ret = 0;
        } catch (IOException e) {
            e.printStackTrace();
            ret = 0;
        }
        return ret;
    }

    /**
     * Returns true only when newinstalled.txt is missing or unreadable, and never creates that
     * file, so it keeps answering true until isNewInstalled writes it. Once the file exists the
     * result is false whatever it contains; input "no" only switches a stored "yes" to "no".
     */
    public static boolean isNewInstall(Context t,String input) throws IOException {
        boolean ret = false; FileOutputStream fou;
        try {
            FileInputStream fis = t.openFileInput("newinstalled.txt");
            StringBuilder builder = new StringBuilder();
            InputStreamReader in = new InputStreamReader(fis, "UTF-8");
            char[] buffer = new char[1024];
            int read = in.read(buffer);
            while (read > 0) {
                builder.append(buffer, 0, read);
                read = in.read(buffer);
            }
            in.close();

            String sbuilder = builder.toString();

            if(sbuilder.equals("yes") && input.equals("no"))
            {
                fou = t.openFileOutput("newinstalled.txt",Context.MODE_PRIVATE);
                OutputStreamWriter os = new OutputStreamWriter(fou);
                os.write("no");
                os.flush();
                os.close();
            }

            ret = false;
        }
        catch (FileNotFoundException e) {
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
            ret = true;
        }
        return ret;
    }

    /**
     * Shares newinstalled.txt with isNewInstall but creates it with "yes" when missing. The first
     * call returns true and every later call returns false; input "no" switches a stored "yes" to
     * "no".
     */
    public static boolean isNewInstalled(Context t,String input) throws IOException {
        boolean ret = false; FileOutputStream fou;
        try {
            FileInputStream fis = t.openFileInput("newinstalled.txt");
            StringBuilder builder = new StringBuilder();
            InputStreamReader in = new InputStreamReader(fis, "UTF-8");
            char[] buffer = new char[1024];
            int read = in.read(buffer);
            while (read > 0) {
                builder.append(buffer, 0, read);
                read = in.read(buffer);
            }
            in.close();

            String sbuilder = builder.toString();

            if(sbuilder.equals("yes") && input.equals("no"))
            {
                fou = t.openFileOutput("newinstalled.txt",Context.MODE_PRIVATE);
                OutputStreamWriter os = new OutputStreamWriter(fou);
                os.write("no");
                os.flush();
                os.close();
            }

            ret = false;
        }
        catch (FileNotFoundException e) {
            fou = t.openFileOutput("newinstalled.txt",Context.MODE_PRIVATE);
            OutputStreamWriter os = new OutputStreamWriter(fou);
            os.write("yes");
            os.flush();
            os.close();
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
            ret = true;
        }
        return ret;
    }

    /**
     * Concatenates the rows of two jagged arrays into a new outer array and copies each row into a
     * new inner array, so result rows are not shared with the inputs while the strings are. A null
     * former_array returns latter_array itself, not a copy. For example, 2 former rows and 1
     * latter row give 3 rows, with the latter row at index 2.
     */
    public static String[][]arrayJoin(String[][] former_array, String[][] latter_array)
    {
        if (former_array == null)
            return latter_array;
        String[][] joinedArray;
        joinedArray = new String[former_array.length + latter_array.length][];
        int LCV;
        for (LCV = 0; LCV < former_array.length; LCV++) {
            joinedArray[LCV] = new String[former_array[LCV].length];
            for (int LCV2 = 0; LCV2 < former_array[LCV].length; LCV2++) {
                joinedArray[LCV][LCV2] = former_array[LCV][LCV2];
            }
        }
        //proses menggandeng 2 array utuh menjadi satu
        for (int LCV2 = LCV; LCV2 < latter_array.length + LCV; LCV2++) {
            joinedArray[LCV2] = new String[latter_array[LCV2 - LCV].length];
            for (int LCV3 = 0; LCV3 < latter_array[LCV2 - LCV].length; LCV3++) {
                joinedArray[LCV2][LCV3] = latter_array[LCV2 - LCV][LCV3];
            }
        }
        return joinedArray;
    }

    /**
     * Sets an inexact hourly RTC_WAKEUP alarm that fires the receiver broadcast starting now.
     * Calling again builds an equal PendingIntent (same request code 2 and intent), so the
     * existing alarm is replaced rather than duplicated.
     */
    public static void startJobs(Context t)
    {
        AlarmManager am = (AlarmManager) t.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(t,2,new Intent(t,siaranbolareceiver.class),0);
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(),AlarmManager.INTERVAL_HOUR,pi);
    }


    /**
     * On API 26 and above, schedules a periodic hourly job with id 10 that survives reboots;
     * scheduling again with the same id replaces the pending job. Below API 26 nothing is
     * scheduled.
     */
    public static void scheduleJob(Context t)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ComponentName serviceComponent = new ComponentName(t, siaranbolajobservice.class);
            JobInfo.Builder builder = new JobInfo.Builder(10, serviceComponent);
            builder.setPersisted(true);
            builder.setPeriodic(AlarmManager.INTERVAL_HOUR);
            JobScheduler jobScheduler = (JobScheduler)
                    t.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());
        }
    }


    /**
     * On API 26 and above, enqueues a two-hour periodic worker under the unique name
     * JSL_CHECK_UPDATE. With KEEP, a request already enqueued under that name is left as it is, so
     * repeated calls do not reset its timer.
     */
    public static void scheduleWorkManager(Context t)
    {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            Log.d("JSLWorkerManager","INIT WORKER MANAGER");
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(JSLWorkerManager.class,2,TimeUnit.HOURS).build();
            WorkManager.getInstance(t).enqueueUniquePeriodicWork("JSL_CHECK_UPDATE", ExistingPeriodicWorkPolicy.KEEP,request);

        }
    }


    /**
     * Expects dt as "<weekday>, <day> <month> <year>" and times as "<hour>:<minute>", with
     * anything after the first space ignored. Month "Mar" becomes "02" and time "19:30 x" gives
     * hour 19 and minute 30; the result is interpreted in the device's default time zone. A month
     * name not in extractMonth yields "", so Integer.parseInt throws NumberFormatException, and
     * missing parts throw ArrayIndexOutOfBoundsException.
     */
    public static long extractCalendar(String dt,String times)
    {

        String[] str = dt.trim().split(", ");
        String[] strmonth = str[1].split(" ");
        String[] stime = times.trim().split(" ");
        String[] dtime = stime[0].split(":");

        String day = strmonth[0];
        String month = extractMonth(strmonth[1]);
        String year = strmonth[2];
        int hour = Integer.parseInt(dtime[0]);
        String minute = dtime[1];

        Log.d("times",day + " " + month + " " + year + "  " + String.valueOf(hour) + " " + minute);

        // clear() zeroes seconds and milliseconds, which set() with five fields would leave at the
        // current time's values.
        Calendar gc = new GregorianCalendar();
        gc.clear();
        // Calendar months are zero-based, which is why extractMonth maps January to "00".
        gc.set(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day),hour,Integer.parseInt(minute));

        return gc.getTimeInMillis();
    }

    /**
     * Maps English and Indonesian month names or abbreviations, matched case-sensitively, to
     * zero-based two-digit strings that suit Calendar; any other spelling returns "".
     */
    public static String extractMonth(String smonth)
    {
        String c = "";
        switch(smonth)
        {
            case "Jan":case "January":case "Januari":
                c = "00";
                break;
            case "Feb":case "February":case "Februari":
                c = "01";
                break;
            case "Mar":case "March":case "Maret":
                c = "02";
                break;
            case "Apr":case "April":
                c = "03";
                break;
            case "May":case "Mei":
                c = "04";
                break;
            case "Jun":case "June":case "Juni":
                c = "05";
                break;
            case "Jul":case "Juli":case "July":
                c = "06";
                break;
            case "Aug":case "August":case "Agustus":
                c = "07";
                break;
            case "Sep":case "Sept":case "September":
                c = "08";
                break;
            case "Okt":case "Oktober":case "Oct":case "October":
                c = "09";
                break;
            case "Nov":case "November":
                c = "10";
                break;
            case "Dec":case "Desember":case"December":case "Des":
                c = "11";
                break;
        }
        return c;
    }


    /**
     * Values must be String or Integer. A non-String value fails the cast and is unboxed to int in
     * the catch, and a value of any other type throws ClassCastException from there. A null value
     * casts to String, and putString with null removes the key.
     */
    public static void savePreference(Context c,HashMap<String,Object> kv)
    {
        SharedPreferences sp = c.getSharedPreferences("JSLpreference",Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        for(Map.Entry<String,Object> set : kv.entrySet())
        {
            try{
                edt.putString(set.getKey(),(String)set.getValue());
            }catch (ClassCastException e){
                edt.putInt(set.getKey(),(int)set.getValue());
            }
        }

        // commit writes synchronously on the calling thread; its boolean result is ignored.
        edt.commit();
    }

    public static void savePreferenceSetString(Context c,String key,Set<String> val)
    {
        SharedPreferences sp = c.getSharedPreferences("JSLpreference",Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        edt.putStringSet(key,val);
        edt.commit();
    }

    /**
     * Returns exactly two entries, the background name first and the color second, with built-in
     * defaults when either is unset.
     */
    public static List<String> getTheme(Context c)
    {
        List<String> results = new ArrayList<String>();
        SharedPreferences sp = c.getSharedPreferences("JSLpreference",Context.MODE_PRIVATE);
        results.add(sp.getString("themebgdefault","bgbar_def2"));
        results.add(sp.getString("themecolordefault","#000"));
        return results;
    }

    public static String getPreference(Context c,String key)
    {
        SharedPreferences sp = c.getSharedPreferences("JSLpreference",Context.MODE_PRIVATE);
        return sp.getString(key,"");
    }

    /**
     * Returns -1 when the key is absent, so a stored -1 cannot be told apart from a missing value.
     */
    public static int getPreferenceInt(Context c,String key)
    {
        SharedPreferences sp = c.getSharedPreferences("JSLpreference",Context.MODE_PRIVATE);
        return sp.getInt(key,-1);
    }

    /**
     * Returns a new empty set when the key is absent; a set returned by SharedPreferences itself
     * should not be modified in place.
     */
    public static Set<String> getPreferenceSetString(Context c,String key)
    {
        SharedPreferences sp = c.getSharedPreferences("JSLpreference",Context.MODE_PRIVATE);
        return sp.getStringSet(key,new HashSet<String>());
    }

    /**
     * PNG is lossless, so the quality argument 100 has no effect; a failure is only logged and
     * leaves no indication for the caller.
     */
    public static void saveImage(Context c,Bitmap btm,String destfile)
    {
        FileOutputStream outfile;
        try{
            outfile = c.openFileOutput(destfile,Context.MODE_PRIVATE);
            btm.compress(Bitmap.CompressFormat.PNG,100,outfile);
            outfile.close();
        }catch (Exception e){
            Log.d("saveImage","Exception 2, Something went wrong!");
            e.printStackTrace();
        }
    }

    /**
     * True when an activity with exactly this package and class resolves through the package
     * manager.
     */
    public static boolean CheckComponent(Context c,String packageName, String className)
    {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName,className));
        if(intent.resolveActivityInfo(c.getPackageManager(),0) != null)
            return true;
        else return false;
    }

    /**
     * Only ActivityNotFoundException is caught and shown as a toast; any other exception from
     * startActivity reaches the caller.
     */
    public static void startComponent(Context c,String packagename,String packageclass)
    {
        Intent i = new Intent();
        i.setComponent(new ComponentName(packagename,packageclass));
        try {
            c.startActivity(i);
        }catch (ActivityNotFoundException e){
            Toast.makeText(c,"tidak ada act",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the dialog right away. Each button runs its callback before dismissing. The dialog
     * stays cancelable, so closing it with back or an outside tap calls neither onYes nor onNo.
     */
    public static void showDialog(Context c,String title,String message, final datahelper.ADCAllback callback)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton("YES",new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                callback.onYes();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("NO",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                callback.onNo();
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Builds but does not show the dialog, so the caller must call show(). It cannot be cancelled,
     * leaving YES as the only way out, and callback.onNo is never called here.
     */
    public static AlertDialog InfoDialog(final Context c,String title,String message,final datahelper.ADCAllback callback)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("YES",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onYes();
                dialog.dismiss();
            }
        });

        return builder.create();
    }


    /**
     * Shows a non-cancelable androidx dialog with the platform alert theme; each button cancels
     * the dialog before invoking its callback, so exactly one callback runs per dialog.
     */
    public static void Alert(Context context, String title, String message,final datahelper.CallbackAlert callback) {
        new androidx.appcompat.app.AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    callback.onAlertOk();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        callback.onAlertNo();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_info)
                .setCancelable(false)
                .show();
    }

    /**
     * Callback for showDialog and InfoDialog; only showDialog ever calls onNo.
     */
    public interface ADCAllback
    {
        void onYes();
        void onNo();
    }

    public interface CallbackAlert
    {
        void onAlertOk();
        void onAlertNo();
    }
}
