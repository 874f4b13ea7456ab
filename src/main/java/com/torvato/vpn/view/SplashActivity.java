/*
 * Fetches two VPN server lists as CSV text over HTTP while a splash screen shows, turns their rows
 * into server models, and then moves on to the main screen. onCreate starts both requests at once,
 * and each completes on its own, storing its list in static fields of TemporaryServerInformation.
 * Only a successful free-list parse calls loadAd, whose ad callbacks lead to startMainActivity, so
 * the premium result never decides when the splash ends. A network or parse failure in the free
 * request shows a toast and a status message instead, and the user stays on this screen.
 */
package com.torvato.vpn.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;
import com.torvato.vpn.R;
import com.torvato.vpn.interfaces.VPNGateInterface;
import com.torvato.vpn.model.VPNServerModel;
import com.torvato.vpn.network.RetrofitClient;
import com.torvato.vpn.utils.TemporaryServerInformation;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SplashActivity extends AppCompatActivity {

    /**
     * Read when getFreeServerList builds its Retrofit instance, so any change must happen before
     * onCreate runs.
     */
    public static String freeBaseUrl = "https://www.vpngate.net/";

    /**
     * Read the same way by getPremiumServerList.
     */
    public static String premiumBaseUrl = "https://servers.example/premium/";

    /**
     * Filled later by the response callbacks; the same list objects are then assigned to
     * TemporaryServerInformation, so other code sees these instances.
     */
    ArrayList<VPNServerModel> freeServerList;
    ArrayList<VPNServerModel> premiumServerList;
    TextView tvStatus;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Replaced on every loadAd call; the listener reads this field back when the ad has loaded.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        tvStatus = findViewById(R.id.tv_status);
        // Created once here, while the premium list is recreated inside its fetch method.
        freeServerList = new ArrayList<>();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // SDK initialisation is started without waiting; its completion callback does nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Both calls only enqueue requests and return at once; their return values are ignored and
        // are still empty at this point.
        getFreeServerList();
        getPremiumServerList();
    }

    /**
     * Requests one interstitial ad and sends the loaded, failed and clicked outcomes toward
     * MainActivity. Called only after the free list has been parsed and published.
     */
    private void loadAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_loading_id));
        // The listed ids are registered as test devices, so those devices receive test ads instead
        // of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("3C5896A863E50B30516132BF02729451")
                .addTestDevice("6FDC5E533A69B60878968C18901E3F76")
                .addTestDevice("B51C670FA07CF5F3C00A111053996723")
                .addTestDevice("8661E91E07D1F26D9D23A3F4324C7CC5")
                .addTestDevice("632E34CEAFD4DCCFE292E8FA906B036A")
                .addTestDevice("2EB79FBC136B29098EE878B27A1C4D41")
                .addTestDevice("A08F12162D6FA7D0B1860ED817AA0F53")
                .addTestDevice("C8F93B25311520635B90AF8B5C888257")
                .addTestDevice("252CCC930871654EB042F32232C05B0C")
                .addTestDevice("55B9A9CD1AC66AACF2A97ADC0015B9A5")
                .build();

        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    // MainActivity is launched before the ad is shown, and this activity finishes
                    // in the same call.
                    startMainActivity();
                    mInterstitialAd.show();
                    Bundle params = new Bundle();
                    params.putString("splash_ad_showed", "1");
                    mFirebaseAnalytics.logEvent("splash_ad_showed", params);
                } else {
                    startMainActivity();
                }
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                System.out.println("errorCodeAds:" + loadAdError.getMessage());
                System.out.println("errorCodeAds:" + loadAdError.getCause());

                // A failed ad does not block the user; navigation continues without it.
                startMainActivity();
            }
            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }
            @Override
            public void onAdClicked() {
                // A click can follow onAdLoaded, which has already navigated; the isFinishing
                // guard turns such repeat calls into no-ops.
                startMainActivity();
            }
            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }
            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Launches MainActivity and finishes this one; the isFinishing check lets several ad callbacks
     * call it safely, since only the first one gets past it.
     */
    private void startMainActivity() {
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Enqueues the premium request and returns the new list while it is still empty; the callback
     * fills it later and publishes it to TemporaryServerInformation. Success or failure here never
     * triggers navigation.
     */
    private ArrayList getPremiumServerList() {
        premiumServerList = new ArrayList<>();
        Call<String> serverListCall = new Retrofit.Builder()
                .baseUrl(premiumBaseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(VPNGateInterface.class)
                .getPaidServerList();
        serverListCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("YOYO",   String.valueOf(response.body()));
                try {

                        Reader bodyReader = new StringReader(response.body());
                        // Parsing starts after the first two lines; for example, a body of two
                        // leading lines plus three data rows gives three rows.
                        CSVReader reader = new CSVReaderBuilder(bodyReader).withSkipLines(2).build();
                        List<String[]> allData = reader.readAll();
                        for (String[] row: allData) {
                            // Rows with any other column count are skipped without notice, for
                            // example a trailing line with a single field.
                            if(row.length == 15) {
                                String country = row[5];

                                // Matching is case-insensitive, so any country text containing
                                // korea, such as KOREA, becomes South Korea.
                                if(row[5].toLowerCase().contains("korea")){
                                    country ="South Korea";
                                }

                                // Columns 1, 6, 3 and 14 are passed in that order, with the
                                // normalised country as the second argument.
                                VPNServerModel vpnServerModel = new VPNServerModel(row[1], country, row[6], row[3], row[14]);
                                premiumServerList.add(vpnServerModel);
                            }

                        }
                        TemporaryServerInformation.premiumServerList = premiumServerList;
                        RetrofitClient.releaseClient();

                } catch (Exception e) {
                    // Any parse error, including a null body passed to StringReader, ends here;
                    // the splash still waits on the free list.
                    Toast.makeText(SplashActivity.this, e.toString(),Toast.LENGTH_LONG).show();
                    tvStatus.setText("Something went wrong");

                    RetrofitClient.releaseClient();

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("YOYO",   t.toString());
                Toast.makeText(SplashActivity.this, t.toString(),Toast.LENGTH_LONG).show();
                tvStatus.setText("Something went wrong");
            }
        });
        return premiumServerList;

    }

    /**
     * Same request-and-parse flow as getPremiumServerList, but against the free base URL and with
     * an extra country filter; it is the only path that calls loadAd and so the only one that
     * reaches MainActivity.
     */
    private ArrayList getFreeServerList() {

        Call<String> serverListCall = new Retrofit.Builder()
                .baseUrl(freeBaseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(VPNGateInterface.class)
                .getFreeServerList();
        serverListCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {

                    Reader bodyReader = new StringReader(response.body());
                    CSVReader reader = new CSVReaderBuilder(bodyReader).withSkipLines(2).build();
                    List<String[]> allData = reader.readAll();
                    for (String[] row: allData) {
                        if(row.length == 15){
                            String country = row[5];

                            if(row[5].toLowerCase().contains("korea")){
                                country ="South Korea";
                            } else if (row[5].toLowerCase().contains("united states")){
                                // A matching row is dropped entirely and appears in neither list.
                                continue;
                            }

                            VPNServerModel vpnServerModel = new VPNServerModel(row[1], country, row[6], row[3], row[14]);
                            freeServerList.add(vpnServerModel);
                        }

                    }
                    // get(0) throws IndexOutOfBoundsException when no row survived filtering,
                    // which jumps to the catch block before loadAd, so the user stays on the
                    // splash with the error text.
                    TemporaryServerInformation.defaultFreeVPNServer = freeServerList.get(0);
                    TemporaryServerInformation.freeServerList = freeServerList;
                    // Called after both assignments, so the free list and default server are
                    // already published by the time MainActivity starts.
                    loadAd();

                    RetrofitClient.releaseClient();
                } catch (Exception e) {
                    Toast.makeText(SplashActivity.this, e.toString(),Toast.LENGTH_LONG).show();
                    Log.d("YOYO",   e.toString());
                    tvStatus.setText("Something went wrong");
                    RetrofitClient.releaseClient();

                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("YOYO",   t.toString());
                Toast.makeText(SplashActivity.this, t.toString(),Toast.LENGTH_LONG).show();
                // No retry is made, so the screen stays on the splash with this status.
                tvStatus.setText("Something went wrong");
                RetrofitClient.releaseClient();
            }
        });
        return freeServerList;

    }

}
