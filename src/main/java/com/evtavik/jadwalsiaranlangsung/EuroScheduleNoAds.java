/*
 * Loads a schedule, standings or results page, or any address passed in, into a WebView under a
 * themed toolbar, with no ad banner and no JavaScript bridge. onCreate reads the "data" and
 * "urlartikel" intent extras, turns short codes in "data" into datahelper address constants and
 * loads the result. The WebViewClient switches the loading label and background as pages start and
 * finish. URL holds the "urlartikel" value, which is used for the Referer header, the menu choice
 * and sharing.
 */
package com.evtavik.jadwalsiaranlangsung;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evtavik.jadwalsiaranlangsung.helper.datahelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class EuroScheduleNoAds extends AppCompatActivity {

    TextView txtloading;
    WebView webview2;

    /**
     * Set from the "urlartikel" extra. If it is null the share menu is still inflated, because
     * only the empty string suppresses it.
     */
    private String URL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_euro_schedule_noads);

        Toolbar toolbar = findViewById(R.id.mToolbar2);
        setSupportActionBar(toolbar);

        // "bgbar_def2" keeps the layout background; any other first theme entry is loaded as
        // "<name>.png" from private files. A failed read is printed and leaves the toolbar
        // unchanged.
        String backgroundbar = datahelper.getTheme(getApplicationContext()).get(0);

        if(!backgroundbar.equals("bgbar_def2")){
            try (InputStream in = getApplicationContext().openFileInput(backgroundbar+".png")) {
                toolbar.setBackground(Drawable.createFromStream(in, null));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        getSupportActionBar().setLogo(R.drawable.tv_bola);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        txtloading = findViewById(R.id.txt_loading2);

        webview2 = findViewById(R.id.webView);
        webview2.setWebViewClient(new WebViewClient(){
            // Shows "Loading..." per page. onPageFinished clears it and swaps the transparent
            // background for white.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                txtloading.setText("Loading...");
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                txtloading.setText("");
                webview2.setBackgroundColor(Color.WHITE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces a failed page with a message linking back to the failing address.
                // htmlEncode keeps quotes in the address from breaking the href, and a null
                // address becomes "null".
                view.loadData("Belum bisa menerima data, silahkan <a href=\"" + TextUtils.htmlEncode(String.valueOf(failingUrl)) + "\">coba lagi</a>", "text/html", "utf-8");
            }
        });
        webview2.setBackgroundColor(Color.TRANSPARENT);

        // Pages run their own scripts; no bridge object is added in this activity.
        webview2.getSettings().setJavaScriptEnabled(true);

        // Both extras must be present, since they are read without a null check.
        String dataurl = getIntent().getExtras().getString("data");
        URL = getIntent().getExtras().getString("urlartikel");

        // Used only by the fallback load of a full address.
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", URL);
        extraHeaders.put("Referrer-Policy", "no-referrer-when-downgrade");

        Log.d("urldata", dataurl);

        // Maps codes to fixed datahelper addresses: "ks" gives KLASEMEN_SPANYOL and "hj" gives
        // HASIL_JERMAN. Any unmatched value is loaded as an address with the extra headers.
        if(dataurl.equals("gr")){
            webview2.loadUrl(datahelper.URL_EURO_GR);
        }else if(dataurl.equals("16")){
            webview2.loadUrl(datahelper.URL_EURO_16);
        }else if(dataurl.equals("qf")){
            webview2.loadUrl(datahelper.URL_EURO_QF);
        }else if(dataurl.equals("sf")){
            webview2.loadUrl(datahelper.URL_EURO_SF);
        }else if(dataurl.equals("f")){
            webview2.loadUrl(datahelper.URL_EURO_F);
        }else if(dataurl.equals("ks")){
            webview2.loadUrl(datahelper.KLASEMEN_SPANYOL);
        }else if(dataurl.equals("kit")){
            webview2.loadUrl(datahelper.KLASEMEN_ITALIA);
        }else if(dataurl.equals("king")){
            webview2.loadUrl(datahelper.KLASEMEN_ING);
        }else if(dataurl.equals("kj")){
            webview2.loadUrl(datahelper.KLASEMEN_JER);
        }else if(dataurl.equals("hs")){
            webview2.loadUrl(datahelper.HASIL_SPANYOL);
        }else if(dataurl.equals("hit")){
            webview2.loadUrl(datahelper.HASIL_ITALIA);
        }else if(dataurl.equals("hing")){
            webview2.loadUrl(datahelper.HASIL_INGGRIS);
        }else if(dataurl.equals("hj")){
            webview2.loadUrl(datahelper.HASIL_JERMAN);
        }else{
            webview2.loadUrl(dataurl, extraHeaders);
        }

        try {
            // Called with "no" after the load; an IOException is only printed.
            datahelper.isFresh(getApplicationContext(),"no");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any URL other than "" inflates the share menu, and the method returns true either way.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(!"".equals(URL))
            getMenuInflater().inflate(R.menu.menu_article, menu);

        return true;
    }

    /**
     * Sends ss as the subject and st as the text through the system chooser.
     */
    private void shareTextUrl(String ss, String st) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        share.putExtra(Intent.EXTRA_SUBJECT, ss);
        share.putExtra(Intent.EXTRA_TEXT, st);

        startActivity(Intent.createChooser(share, "Share Article!"));
    }

    /**
     * Clears the WebView cache, disk included, and destroys it after super.onDestroy; exceptions
     * are printed, not thrown.
     */
    @Override
    protected void onDestroy() {
        try{
            super.onDestroy();
            webview2.clearCache(true);
            webview2.destroy();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Home goes back and returns true. Share passes URL with an empty subject, then falls through
     * to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }else if(id == R.id.sharearticle){
            shareTextUrl("", URL);
        }

        return super.onOptionsItemSelected(item);
    }
}
