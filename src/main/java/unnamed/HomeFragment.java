/*
 * Shows the app's home screen. onCreateView inflates the layout, starts loading two interstitial
 * ads and one native ad, marks eight text views selected, and wires eight cards to open store
 * listings. It then asks for the two storage permissions and wires two buttons that open the video
 * list and folder screens. The permission request made when the view is created finishes the host
 * activity if either permission is refused, and on API 23 and above each navigation button checks
 * again before replacing the content container. The native ad is put on screen only after it
 * loads, through bindNativeAd, and all three ads are destroyed with the view.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.Activity.MainActivity;
import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragment extends Fragment {

    /**
     * Filled in by bindNativeAd, so nativeAdContainer and nativeAdView stay null until the native
     * ad has loaded.
     */
    public NativeAdLayout nativeAdContainer;
    public LinearLayout nativeAdView;
    public NativeAd nativeAd;
    /**
     * Both interstitials are created and loaded again in each onCreateView and destroyed in
     * onDestroyView.
     */
    public InterstitialAd interstitialAd1;
    public InterstitialAd interstitialAd2;
    /**
     * Kept for bindNativeAd, which runs later from the ad callback and looks up the ad containers
     * inside this view.
     */
    public View rootview;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = layoutInflater.inflate(R.layout.fragment_main, viewGroup, false);
        this.rootview = rootView;
        // The ad loads start here, but rootview must already be set on the line above, since the
        // native ad's load callback reads it.
        loadInterstitialAd1();
        loadInterstitialAd2();
        // After the ad loads, the eight text views are marked selected, which lets a marquee
        // ellipsize set in the layout scroll.
        loadNativeAd();
        ((TextView) rootView.findViewById(R.id.t1)).setSelected(true);
        ((TextView) rootView.findViewById(R.id.t2)).setSelected(true);
        ((TextView) rootView.findViewById(R.id.t3)).setSelected(true);
        ((TextView) rootView.findViewById(R.id.t4)).setSelected(true);
        ((TextView) rootView.findViewById(R.id.t5)).setSelected(true);
        ((TextView) rootView.findViewById(R.id.t6)).setSelected(true);
        ((TextView) rootView.findViewById(R.id.t7)).setSelected(true);
        ((TextView) rootView.findViewById(R.id.t8)).setSelected(true);
        ((CardView) rootView.findViewById(R.id.app1)).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Tries the store app first through the market: scheme; if no activity handles
                // that, the catch opens the same listing as an http link.
                Uri uri = Uri.parse("market://details?id=com.trndingwallpaperapp.musicplayer.mp3player.audio.player");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // NO_HISTORY drops the store screen once the user leaves it; NEW_DOCUMENT with
                // MULTIPLE_TASK open it as its own task each time.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.trndingwallpaperapp.musicplayer.mp3player.audio.player")));
                }
            }

        });
        ((CardView) rootView.findViewById(R.id.app2)).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Same market-then-http pattern as the first card, with a different listing in
                // both URIs.
                Uri uri = Uri.parse("market://details?id=com.trendingwallpaperapp.pdfconverterultimate.allpdf.PDFconverter");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.trendingwallpaperapp.pdfconverterultimate.allpdf.PDFconverter")));
                }
            }

        });
        ((CardView) rootView.findViewById(R.id.app3)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("market://details?id=com.trendingwallpaperapp.businesscardmaker.business.card.maker.visitingcardmaker");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.trendingwallpaperapp.businesscardmaker.business.card.maker.visitingcardmaker")));
                }
            }

        });
        ((CardView) rootView.findViewById(R.id.app4)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("market://details?id=com.trendingwallpaperapp.nighscreen.bluelightfilter");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.trendingwallpaperapp.nighscreen.bluelightfilter")));
                }
            }

        });
        ((CardView) rootView.findViewById(R.id.app5)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("market://details?id=com.trendingwallpaperapp.myname.ringtonemaker.callernameringtonemaker.nameringtonemaker");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.trendingwallpaperapp.myname.ringtonemaker.callernameringtonemaker.nameringtonemaker")));
                }
            }

        });
        ((CardView) rootView.findViewById(R.id.app6)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("market://details?id=com.trendingwallpaperapp.digital.ringtone.digitaltone");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.trendingwallpaperapp.digital.ringtone.digitaltone")));
                }
            }

        });
        ((CardView) rootView.findViewById(R.id.app7)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("market://details?id=com.trendingwallpaperapp.analogclock.livewallpaper.clocklivewallpaper");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.trendingwallpaperapp.analogclock.livewallpaper.clocklivewallpaper")));
                }
            }

        });
        ((CardView) rootView.findViewById(R.id.app8)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The eighth card; all eight handlers differ only in the listing id used in the
                // two URIs.
                Uri uri = Uri.parse("market://details?id=com.trendingwallpaperapp.logomaker.logocreator.logogenerator");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.trendingwallpaperapp.logomaker.logocreator.logogenerator")));
                }
            }

        });

        ((MainActivity) requireActivity()).active = true;
        // Asks for read and write storage each time the view is created; the outcome arrives in
        // PermissionsListener, and continuePermissionRequest there lets the system prompt appear
        // without an explanation step.
        Dexter.withActivity(requireActivity()).withPermissions(Arrays.asList("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")).withListener(new PermissionsListener()).check();
        // The navigation listeners are inner classes so they can reach this fragment's parent
        // fragment manager and its permission check.
        rootView.findViewById(R.id.allvideos).setOnClickListener(new AllVideosClickListener());
        rootView.findViewById(R.id.folders).setOnClickListener(new FoldersClickListener());
        return rootView;
    }

    public void loadInterstitialAd1() {
        // The placement id comes from a string resource; a new ad object is made each time the
        // view is created.
        this.interstitialAd1 = new InterstitialAd(requireActivity(), getResources().getString(R.string.fbintertital1));

        // All callbacks are empty, so whether the load succeeds or fails changes nothing in this
        // fragment.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {


            public void onInterstitialDismissed(Ad ad) {

            }


            public void onLoggingImpression(Ad ad) {

            }


            public void onError(Ad ad, AdError adError) {

            }


            public void onAdLoaded(Ad ad) {

            }


            public void onAdClicked(Ad ad) {

            }


            public void onInterstitialDisplayed(Ad ad) {

            }
        };

        // The listener is attached through the load config rather than set on the ad object.
        this.interstitialAd1.loadAd(this.interstitialAd1.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    public void loadInterstitialAd2() {
        // Same as loadInterstitialAd1, with the second placement id.
        this.interstitialAd2 = new InterstitialAd(requireActivity(), getResources().getString(R.string.fbintertital2));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {


            public void onInterstitialDismissed(Ad ad) {

            }


            public void onLoggingImpression(Ad ad) {

            }


            public void onError(Ad ad, AdError adError) {

            }


            public void onAdLoaded(Ad ad) {

            }


            public void onAdClicked(Ad ad) {

            }


            public void onInterstitialDisplayed(Ad ad) {

            }
        };

        this.interstitialAd2.loadAd(this.interstitialAd2.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    @Override
    public void onDestroyView() {
        // The ads are made anew with the next view.
        this.interstitialAd1.destroy();
        this.interstitialAd2.destroy();
        // Set in onCreateView before the view is returned, so it is non-null here even when the ad
        // never finished loading.
        this.nativeAd.destroy();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the return from a screen on the back stack.
        requireActivity().setTitle("Video Player");
        super.onResume();
    }

    public class AllVideosClickListener implements View.OnClickListener {


        public void onClick(View view) {
            FragmentTransaction transaction;
            VideoListFragment videoListFragment;
            // Below API 23, permissions are granted at install time, so no runtime check is made.
            if (Build.VERSION.SDK_INT < 23) {
                transaction = HomeFragment.this.getParentFragmentManager().beginTransaction();
                videoListFragment = new VideoListFragment();
            } else if (HomeFragment.this.checkAndRequestStoragePermissions()) {
                transaction = HomeFragment.this.getParentFragmentManager().beginTransaction();
                videoListFragment = new VideoListFragment();
            } else {
                return;
            }
            transaction.replace(R.id.flContent, videoListFragment);
            // With the back-stack entry, Back returns here; the replace destroys this fragment's
            // view, which runs onDestroyView and the ad cleanup.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    public class FoldersClickListener implements View.OnClickListener {


        public void onClick(View view) {
            FragmentTransaction transaction;
            FoldersFragment foldersFragment;
            // Same permission gate as AllVideosClickListener, opening the folder screen instead.
            if (Build.VERSION.SDK_INT < 23) {
                transaction = HomeFragment.this.getParentFragmentManager().beginTransaction();
                foldersFragment = new FoldersFragment();
            } else if (HomeFragment.this.checkAndRequestStoragePermissions()) {
                transaction = HomeFragment.this.getParentFragmentManager().beginTransaction();
                foldersFragment = new FoldersFragment();
            } else {
                return;
            }
            transaction.replace(R.id.flContent, foldersFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    public class PermissionsListener implements MultiplePermissionsListener {


        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
            permissionToken.continuePermissionRequest();
        }

        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
            // Refusing either permission finishes the whole host activity, not only this fragment.
            if (!multiplePermissionsReport.areAllPermissionsGranted()) {
                HomeFragment.this.requireActivity().finish();
            }
        }
    }

    // Returns true when both storage permissions are granted; otherwise requests the missing ones.
    public final boolean checkAndRequestStoragePermissions() {
        int writePermission = ContextCompat.checkSelfPermission(requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
        int readPermission = ContextCompat.checkSelfPermission(requireActivity(), "android.permission.READ_EXTERNAL_STORAGE");
        List<String> missingPermissions = new ArrayList<>();
        // Only missing permissions are collected, e.g. read granted and write refused gives a
        // one-item list holding WRITE_EXTERNAL_STORAGE.
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (missingPermissions.isEmpty()) {
            return true;
        }
        // Request code 2000; the grant result goes to the activity's onRequestPermissionsResult,
        // while this method returns false at once.
        ActivityCompat.requestPermissions(requireActivity(), missingPermissions.toArray(new String[missingPermissions.size()]), 2000);
        return false;
    }

    public final void bindNativeAd(NativeAd nativeAd) {
        // Clears any earlier registration of this ad before it is bound to newly inflated views.
        nativeAd.unregisterView();
        this.nativeAdContainer = (NativeAdLayout) rootview.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(requireActivity());
        // attachToRoot is false, so the container supplies layout params while the addView below
        // does the actual attach.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_fbad, this.nativeAdContainer, false);
        this.nativeAdView = adView;
        this.nativeAdContainer.addView(adView);
        LinearLayout adChoicesContainer = (LinearLayout) rootview.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(requireActivity(), nativeAd, this.nativeAdContainer);
        // Cleared first, so the ad choices slot holds only the view for this ad.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        MediaView adIcon = (MediaView) this.nativeAdView.findViewById(R.id.native_ad_icon);
        TextView adTitle = (TextView) this.nativeAdView.findViewById(R.id.native_ad_title);
        MediaView adMedia = (MediaView) this.nativeAdView.findViewById(R.id.native_ad_media);
        TextView adSocialContext = (TextView) this.nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView adBody = (TextView) this.nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) this.nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button button = (Button) this.nativeAdView.findViewById(R.id.native_ad_call_to_action);
        // Texts come straight from the loaded ad; the sponsored label uses the library's
        // translated wording.
        adTitle.setText(nativeAd.getAdvertiserName());
        adBody.setText(nativeAd.getAdBodyText());
        adSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE, so a button with no call to action still
        // keeps its space in the layout.
        button.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        // The button text is set even when the button is hidden.
        button.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Only the title and the button take clicks; the media and icon views are passed
        // separately so the library fills them with the ad's images.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adTitle);
        clickableViews.add(button);
        nativeAd.registerViewForInteraction(this.nativeAdView, adMedia, adIcon, clickableViews);
    }

    public final void loadNativeAd() {
        // Replaces the field each time the view is created; the load callback compares against
        // this field.
        this.nativeAd = new NativeAd(requireActivity(), getResources().getString(R.string.native_fb));
        NativeAdListener nativeAdListener = new NativeAdListener() {


            public void onMediaDownloaded(Ad ad) {

            }


            public void onLoggingImpression(Ad ad) {

            }


            public void onAdClicked(Ad ad) {

            }


            public void onError(Ad ad, AdError adError) {

            }


            public void onAdLoaded(Ad ad) {
                // Binds only if the loaded ad is still the current field, so a callback from an
                // older, replaced ad is ignored.
                if (HomeFragment.this.nativeAd != null && HomeFragment.this.nativeAd == ad) {
                    HomeFragment.this.bindNativeAd(HomeFragment.this.nativeAd);
                }
            }
        };

        // Loading is started here, but binding waits for onAdLoaded, which needs rootview to be
        // set already.
        this.nativeAd.loadAd(this.nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }
}
