/*
 * Bridges a Unity game to Android: the static upper-case methods are entry points the game calls,
 * and results go back through sendMsgToUnity as "type__message" strings. onCreate builds layout
 * parameters and records an account name that looks like an email. It then starts a two-second
 * timer that attaches a hidden white strip, holding a +1 button and a SHARE label, to the Unity
 * activity; GPLUS shows or hides that strip. SENDPHPDATA fills the shared appList, which
 * SHOWMOREGAMES checks before building the more-games or exit panel, and the grid adapter and item
 * clicks read that same list. Both panels share the static PanelV, gridview and isMoreGamesShowing
 * flag, and hideallmoregames closes either one.
 */
package com.example.passmsg;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;
import com.prime31.UnityPlayerProxyActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Almost all state is static so the static entry points, which have no instance, can reach the
 * views and the activity; each onCreate overwrites the values set by an earlier instance.
 */
public class MainActivity extends UnityPlayerProxyActivity {

    /**
     * Set to this activity in onCreate, then replaced by UnityPlayer.currentActivity when the
     * timer finishes; the static entry points run their UI work on it, so they need onCreate to
     * have run first.
     */
    public static Activity activity;
    public static PlusOneButton plusOneButton;
    /**
     * Stays null until onCreate finds an account whose name matches the email pattern; GETMAILID
     * sends whatever it holds at that moment.
     */
    private static String possibleEmail;
    public static String pubID = "YOUR_ADMOB_AD_UNIT_ID";
    static String packageID = "com.example.hillclimbtransport3d";
    static String gameTitle = "Hill Climb Transporter 3D";
    /**
     * Column count for the grid in the normal more-games panel; the exit page sets its own fixed
     * count of 2.
     */
    static int oriantationID = 2;

    PlusClient mPlusClient;
    /**
     * Page the +1 button is initialised with, in both the timer and onResume.
     */
    public String URL ="https://market.android.com/details?id=";

    private static String shareSubject = "I am playing ";
    private static String shareText = "Download now https://play.google.com/store/apps/details?id=";
    static String ratingLink = "market://details?id=";
    private static String GPlusshareText = "https://play.google.com/store/apps/details?id=";
    /**
     * True from the moment a panel is built until hideallmoregames runs; SHOWMOREGAMES reads it to
     * decide between building a panel and hiding the current one.
     */
    static Boolean isMoreGamesShowing = false;

    RelativeLayout.LayoutParams plusButtonParams;

    RelativeLayout.LayoutParams googleShareParams;
    Intent intent;

    static RelativeLayout.LayoutParams gameAdParams;
    /**
     * onActivityResult treats only request codes above 0 as shares, so a result coming back from
     * the +1 flow reports "notsure..".
     */
    public final static int PLUS_ONE_REQUEST_CODE = 0;

    static  Context context;
    public static RelativeLayout layout;
    static LinearLayout PanelV,PanelV1;
    static LinearLayout buttonLayout;
    static RelativeLayout.LayoutParams  closeBtnParams;
    static ListView listView;
    static GridView gridview;
    static ProgressDialog pDialog;
    PlusOneButton.OnPlusOneClickListener listener;



    /**
     * Runs before onCreate for every instance, so the static share and rating links are complete
     * before SHAREALL, the share strip or the exit page use them.
     */
    public MainActivity() {

        // URL belongs to this instance, so every new activity appends the package id to it
        URL = URL + packageID;

        if(ratingLink.length() < 23)
        {

            System.out.println("jdoe unityy MainActivity constructor..");
            // Append the package id and title only once, while the links are still the bare prefixes
            ratingLink = ratingLink + packageID;

            shareText = shareText + packageID;
            GPlusshareText = GPlusshareText + packageID;
            shareSubject = shareSubject + gameTitle;

        }

        System.out.println("jdoe ratingLink="+ratingLink);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

       // Application context, used for the PackageManager in SHAREALL and for the title views of
       // the normal panel.
       context = getApplicationContext();

       activity = MainActivity.this;


        // The +1 button sits at the left edge of the strip and the SHARE label at the right, each
        // 10 px from its edge.
        plusButtonParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        plusButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        plusButtonParams.leftMargin = 10;

        googleShareParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        googleShareParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        googleShareParams.rightMargin = 10;

        // These two parameter sets are replaced in moreGamesViewSetUp before the panel uses them.
        gameAdParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        gameAdParams.addRule(RelativeLayout.CENTER_IN_PARENT);


        closeBtnParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeBtnParams.topMargin = 20;



        final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        // Later matches overwrite earlier ones, so possibleEmail ends up as the last account name
        // that matches the pattern; if none match, it keeps its previous value.
        final Account[] accounts = AccountManager.get(getApplicationContext()).getAccounts();
        for (final Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                possibleEmail = account.name;
            }
        }





        // A +1 click starts the returned intent with request code 0, so its result comes back
        // through onActivityResult as a non-share.
        listener = new PlusOneButton.OnPlusOneClickListener() {
            @Override
            public void onPlusOneClick(Intent intent) {
                activity.startActivityForResult(intent, PLUS_ONE_REQUEST_CODE);
            }
        };

        // onCreate returns before the strip exists, because viewAdding only schedules the work.
        viewAdding();

    }

    private void viewAdding() {

        // Wait for the Unity activity to come up before adding the share strip
        new CountDownTimer(2000, 1000) {

            // Only logs the seconds remaining; the views are built in onFinish.
            public void onTick(long millisUntilFinished) {
                System.out.println("unityy counting.." + millisUntilFinished / 1000);
            }

            public void onFinish() {


                System.out.println("unityy Done..");

                // From here on, every static method works on Unity's current activity rather than
                // on this instance.
                activity = UnityPlayer.currentActivity;

                plusOneButton = new PlusOneButton(activity);
                plusOneButton.setAnnotation(PlusOneButton.ANNOTATION_INLINE);
                plusOneButton.setSize(2);

                // Passing the listener ties a +1 click to request code 0.
                plusOneButton.initialize(URL, listener);

                layout = new RelativeLayout(activity);
                System.out.println("unityy found activity " + activity);
                layout.setBackgroundColor(Color.parseColor("#ffffff"));

                // addContentView layers the strip above the existing Unity view, full width and
                // only as tall as its contents.
                activity.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                layout.addView(plusOneButton, plusButtonParams);
                final TextView googleShare = new TextView(activity);
                googleShare.setText("SHARE");


                googleShare.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                googleShare.setTextColor(Color.RED);
                layout.addView(googleShare, googleShareParams);
                // The strip starts hidden; it appears only after GPLUS is called with "true".
                layout.setVisibility(View.GONE);
                // Tapping anywhere on the strip and tapping the SHARE label both build the same
                // share intent, with shareText as the text and GPlusshareText as the content URL.
                layout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        System.out.println("jdoe onClick 1_ White Strip");

                        Intent shareIntent = new PlusShare.Builder(activity)
                                .setType("text/plain")
                                .setText(shareText)
                                .setContentUrl(Uri.parse(GPlusshareText))
                                .getIntent();

                        activity.startActivity(shareIntent);
                        System.out.println("jdoe onClicked 2_ White Strip");
                    }


                });


                googleShare.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View arg0) {

                        System.out.println("jdoe onClick 1_ White Strip");

                        Intent shareIntent = new PlusShare.Builder(activity)
                                .setType("text/plain")
                                .setText(shareText)
                                .setContentUrl(Uri.parse(GPlusshareText))
                                .getIntent();

                        activity.startActivity(shareIntent);
                        System.out.println("jdoe onClicked 2_ White Strip");
                    }
                });



                System.out.println("unityy viewAdding 2");
            }
        }.start();


    }

    /**
     * Only the exact string "true" shows the strip; any other value, such as "false" or "TRUE",
     * hides it. A null argument throws before any UI work, and the call needs the timer to have
     * created layout.
     */
    public static void GPLUS(String needToShow) {
        System.out.println("showGplusBoolean="+needToShow);

        if (needToShow.equals("true")) {
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    layout.setVisibility(View.VISIBLE);
                }
            });
        
        }
        else
        {
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    layout.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Unity receives "email__" followed by the stored name, or "email__null" when no account
     * matched.
     */
    public static void GETMAILID()
    {
        sendMsgToUnity(possibleEmail, "email");
    }

    /**
     * On the first resume the timer has normally not fired yet, so plusOneButton is null and no
     * refresh happens. Later refreshes pass request code 0 instead of the listener.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Refresh the state of the PlusOneButton.
        if (plusOneButton != null)
            plusOneButton.initialize(URL, PLUS_ONE_REQUEST_CODE);
        System.out.println("onResume unityy activity started..final onResume2");
        
    }

   /**
    * Delegates straight to Admob and does not check IsInterstitialLoaded itself.
    */
   public static void SHOWADMOB()
    {
        Admob.displayInterstitial();
    }

    /**
     * Creates an Admob instance only while IsInterstitialLoaded is false; the new instance is not
     * stored here.
     */
    public static void LOADADMOB() {

        if (!Admob.IsInterstitialLoaded) {
            new Admob(activity);
        } else {
            System.out.println("jdoe LOADADMOB already loaded..Its Ready..");

        }

    }

    public static void SHAREALL(String UnityimagePath){


        String title = "Share Game";
        // Ends as the code of the last matching package in resolve order: 1 for a package
        // containing "android.gm", 3 for one containing "facebook", and unchanged for "mms". If a
        // "facebook" handler is followed by an "android.gm" handler, the result is 1, and with no
        // match it stays 0.
        int REQUEST_CODE =0;
        final PackageManager pm = context.getPackageManager();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");

        final Intent intent = Intent.createChooser(share, title);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("*/*");

        String imagePath = Environment.getExternalStorageDirectory() + "/" + UnityimagePath;
        final Uri uri = Uri.fromFile(new File(imagePath));
        final List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        final List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        for (int i = 0; i < resInfo.size(); i++) {

            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;


            // A matching package does not get its own chooser entry; instead the base image intent
            // is limited to that package and given the image, subject and text.
            if (packageName.contains("android.gm")) {
                REQUEST_CODE =1;
                share.setPackage(packageName);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                share.putExtra(Intent.EXTRA_TEXT, shareText);
            } else if (packageName.contains("facebook") || packageName.contains("mms") || packageName.contains("android.gm")) {
                // Each facebook or mms handler gets an explicit intent that names its exact
                // activity, so the chooser launches that activity directly.
                final Intent target = new Intent();
                target.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                target.setAction(Intent.ACTION_SEND);
                target.setType("image/*");
                // Facebook entries are switched to text/plain and carry the subject and text
                // without the image; mms entries carry only the image stream.
                if (packageName.contains("facebook")) {
                    REQUEST_CODE =3;
                    target.setType("text/plain");
                    target.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                    target.putExtra(Intent.EXTRA_TEXT, shareText);
                } else {
                    target.putExtra(Intent.EXTRA_STREAM, uri);
                }
                // The package name is the label's source, and the entry shows the activity's own
                // label and icon.
                intentList.add(new LabeledIntent(target, packageName, ri.loadLabel(pm), ri.icon));
            }
        }

        final LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        // These entries are shown in the chooser in addition to the handlers it finds for the base
        // intent.
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only the request code matters, not resultCode: 1 or 3 from SHAREALL sends "share__clicked",
     * and 0 (a +1 result or a share with no matching app) sends "share__notsure..".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode > 0) {
            System.out.println("Clicked");

            sendMsgToUnity("clicked", "share");

        } else {
            sendMsgToUnity("notsure..", "share");
            System.out.println("Not shared");
        }

    }

    /**
     * Builds the normal panel on the UI thread: a title bar with a close "X" above a grid with
     * oriantationID columns. The flag is set inside the runnable, so it changes only once the
     * runnable runs.
     */
    private static void moreGamesViewSetUp() {

        activity.runOnUiThread(new Runnable() {
            public void run() {
                isMoreGamesShowing = true;
                System.out.println("jdoe moreGamesViewSetUp");


                PanelV = new LinearLayout(activity);
                PanelV.setOrientation(LinearLayout.VERTICAL);
                PanelV.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                PanelV.setBackgroundColor(Color.parseColor("#dedede"));

                RelativeLayout layoutTitle = new RelativeLayout(context);
                layoutTitle.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                // The shared gameAdParams and closeBtnParams are replaced here, so the values set
                // in onCreate no longer apply once a panel has been built.
                gameAdParams = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                gameAdParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                gameAdParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                gameAdParams.addRule(RelativeLayout.CENTER_VERTICAL);


                closeBtnParams = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                closeBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
                closeBtnParams.rightMargin = 15;

                final TextView titleTextView = new TextView(context);
                titleTextView.setText("Top Free Games");
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                titleTextView.setBackgroundColor(Color.parseColor("#96aa39"));
                titleTextView.setTextSize(18);
                titleTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                titleTextView.setPadding(5, 5, 5, 5);

                layoutTitle.addView(titleTextView,gameAdParams);

                final TextView closebuttonTEXT  = new TextView(context);
                closebuttonTEXT.setText("X");
                closebuttonTEXT.setPadding(10, 5, 10, 5);
                closebuttonTEXT.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                closebuttonTEXT.setTextSize(20);
                closebuttonTEXT.setTextColor(Color.WHITE);
                closebuttonTEXT.setBackgroundColor(Color.parseColor("#DAA520"));
                closebuttonTEXT.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                layoutTitle.addView(closebuttonTEXT, closeBtnParams);

                closebuttonTEXT.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // Closing only hides the panel; the next SHOWMOREGAMES builds a fresh one.
                        hideallmoregames();
                    }
                });

                // New list and grid views replace the static ones each time, so the adapter and
                // click listener set afterwards apply to this panel's grid.
                listView = new ListView(activity);
                gridview = new GridView(activity);
                listView.setAdapter(null);
                gridview.setAdapter(null);

                gridview.setNumColumns(oriantationID);
                gridview.setCacheColorHint(Color.TRANSPARENT);
                gridview.setDrawingCacheEnabled(false);
                gridview.setHorizontalSpacing(10);
                gridview.setVerticalSpacing(10);
                gridview.setBackgroundColor(Color.parseColor("#dedede"));

                int pos = gridview.getFirstVisiblePosition();
                gridview.smoothScrollToPosition(pos);

                PanelV.setBackgroundColor(Color.parseColor("#96aa39"));

                System.out.println("jdoe showing exit 99..");


                // The panel is attached first and filled afterwards, with the title bar above the
                // grid; its height wraps its contents.
                activity.addContentView(PanelV, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                PanelV.addView(layoutTitle);
                PanelV.addView(gridview);

                System.out.println("jdoe moregames");

            }
        });

    }

    /**
     * Null until the first SENDPHPDATA call, which replaces it each time; adapters and item clicks
     * index into it by position.
     */
    static ArrayList<HashMap<String, String>> appList;
    /**
     * Each key is both the JSON field name read in SENDPHPDATA and the map key stored in appList.
     */
    final public static String TAG_NAME = "gamename";
    final public static String TAG_LINKTO_ID = "gplayid";
    final public static String TAG_ICON = "gimage";
    final public static String TAG_ICON_PATH = "gimage_path";
    final public static String TAG_APPDESC = "gdesc";


    public static void SENDPHPDATA(String jsonFromUnity) {

        System.out.println("jdoe sendPhpData");


        // The list is replaced before any parsing, so after a null or unparsable message appList
        // is an empty list, not null. SHOWMOREGAMES then opens an empty panel instead of taking
        // its error branch.
        appList = new ArrayList<HashMap<String, String>>();
        String jsonStr = jsonFromUnity;

        Log.d("jdoe Response: ", "> " + jsonStr);

        // Without a "[" in the message, indexOf returns -1 and substring throws; the catch below
        // swallows that, so the list stays empty.
        if (jsonStr != null) {
            try {

                // Keep only the JSON array part of the message
                jsonStr = jsonStr.substring(jsonStr.indexOf("["),jsonStr.lastIndexOf("]") + 1);
                JSONArray jsonArray = new JSONArray(jsonStr);

                for (int i = 0; i < jsonArray.length(); i++) {
                    // getString throws when any of the five fields is missing. The catch then
                    // stops the loop, and appList keeps only the entries parsed before that
                    // object.
                    JSONObject c = jsonArray.getJSONObject(i);

                    String icon = c.getString(TAG_ICON);
                    String icon_path = c.getString(TAG_ICON_PATH);

                    String name = c.getString(TAG_NAME);
                    String linkto = c.getString(TAG_LINKTO_ID);
                    String appDescp = c.getString(TAG_APPDESC);

                    HashMap<String, String> game = new HashMap<String, String>();

                    game.put(TAG_ICON, icon);
                    game.put(TAG_ICON_PATH, icon_path);
                    game.put(TAG_NAME, name);
                    game.put(TAG_LINKTO_ID, linkto);
                    game.put(TAG_APPDESC, appDescp);
                    appList.add(game);

                }

                System.out.println("jdoe php data processed properly..");


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            Log.e("jdoe ServiceHandler", "Couldn't get any PHP data from Unity");

        }

    }

    /**
     * "normal" opens the plain panel and any other string opens the exit page; if a panel is
     * already showing, either call only hides it. With appList null, only "exitpage" finishes the
     * activity and other types just log.
     */
    public static void SHOWMOREGAMES(String moregamesType)
    {

        if (appList != null) {
            System.out.println("jdoe SHOWMOREGAMES");
            if (moregamesType.equals("normal")) {
                if(!isMoreGamesShowing) {
                    // Both helpers post to the UI thread in this order, so the grid already exists
                    // when the adapter is set on it.
                    moreGamesViewSetUp();
                    fillGridViewMoreAppsData();
                    System.out.println("jdoe showing normal 3..");
                }
                else {
                    hideallmoregames();
                }
            }
            else {
                if(!isMoreGamesShowing) {
                    exitOutPutPage();
                    fillGridViewMoreAppsData();
                    System.out.println("jdoe showing exit 3..");
                }
                else {
                    hideallmoregames();
                }
            }
        }
        else {
            System.out.println("jdoe error with data...");

            if(moregamesType.equals("exitpage"))
            {
                activity.finish();
            }
        }

    }

    /**
     * Hides PanelV instead of removing it, so hidden panels stay in the view tree. If no panel was
     * ever built, the resulting exception is caught and only logged.
     */
    public static void hideallmoregames()
    {
        isMoreGamesShowing = false;
        System.out.println("Jdoe hideallmoregames");
        activity.runOnUiThread(new Runnable() {
            public void run(){

                try
                {
                    PanelV.setVisibility(View.GONE);
                }
                catch(Exception ee)
                {
                    System.out.println("Jdoe failed hide" +ee.getMessage());
                }

            }
        });
    }



    private static void fillGridViewMoreAppsData() {

        System.out.println("jdoe fillGridViewMoreAppsData");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                final CustomAdapter lvAdapter = new CustomAdapter(activity, appList);
                gridview.setAdapter(lvAdapter);


                gridview.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int pos, long arg3) {

                        Intent playStoreintent = new Intent(
                                Intent.ACTION_VIEW);
                        // appList is read at tap time, so the position indexes whichever list
                        // SENDPHPDATA stored last.
                        playStoreintent
                                .setData(Uri
                                        .parse("market://details?id="+ appList.get(pos).get(TAG_LINKTO_ID)));
                        activity.startActivity(playStoreintent);

                    }
                });
            }
        });
    }


    // list activity view
    public static void fillListViewMoreAppsData() {

        // Works like the grid version but on listView, which exists only after one of the panel
        // builders has run.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                final CustomAdapter lvAdapter = new CustomAdapter(activity, appList);
                listView.setAdapter(lvAdapter);
                listView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int pos, long arg3) {

                        Intent playStoreintent = new Intent(
                                Intent.ACTION_VIEW);
                        playStoreintent
                                .setData(Uri
                                        .parse("market://details?id="+ appList.get(pos).get(TAG_LINKTO_ID)));
                        activity.startActivity(playStoreintent);

                    }
                });
            }
        });
    }


    /**
     * Builds the exit page: a quit question, a row with YES, No and "Yes, Rate it!", and a
     * two-column grid of games. YES finishes the activity, No hides the panel and the rate button
     * opens ratingLink.
     */
    private static void exitOutPutPage() {

        activity.runOnUiThread(new Runnable() {
            public void run() {

                isMoreGamesShowing = true;

                PanelV = new LinearLayout(activity);
                PanelV.setOrientation(LinearLayout.VERTICAL);
                PanelV.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                PanelV.setBackgroundColor(Color.parseColor("#dedede"));

                final TextView titleTextView = new TextView(activity);
                titleTextView.setText("Top Free Games");
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                titleTextView.setBackgroundColor(Color.parseColor("#96aa39"));
                titleTextView.setTextSize(18);
                titleTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                titleTextView.setPadding(35, 20, 20, 20);

                listView = new ListView(activity);
                gridview = new GridView(activity);
                listView.setAdapter(null);
                gridview.setAdapter(null);

                gridview.setNumColumns(2);
                gridview.setCacheColorHint(Color.TRANSPARENT);
                gridview.setDrawingCacheEnabled(false);
                gridview.setHorizontalSpacing(10);
                gridview.setVerticalSpacing(10);
                gridview.setBackgroundColor(Color.parseColor("#dedede"));


                PanelV.setBackgroundColor(Color.parseColor("#96aa39"));

                final TextView titleTextViewExit = new TextView(activity);
                titleTextViewExit.setText("Are You Sure You Want To Quit?");
                titleTextViewExit.setTextColor(Color.WHITE);
                titleTextViewExit.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                titleTextViewExit.setGravity(Gravity.CENTER);
                titleTextViewExit.setTextSize(18);
                titleTextViewExit.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                titleTextViewExit.setPadding(35, 20, 20, 20);

                System.out.println("jdoe showing exit 33..");


                buttonLayout = new LinearLayout(activity);
                buttonLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // A weight of 1.0 on every button splits the row into equal widths.
                buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT,
                        1.0f
                );
                final Button btnyes = new Button(activity);
                btnyes.setText("YES");
                btnyes.setPadding(10, 10, 10, 10);
                System.out.println("jdoe showing exit 44..");

                btnyes.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {

                        // Finishes the activity held in the static field, which after the timer is
                        // Unity's current activity.
                        activity.finish();
                    }
                });

                buttonLayout.addView(btnyes,params);

                final Button btnno  = new Button(activity);
                btnno.setText("No");
                btnno.setPadding(10, 10, 10, 10);
                System.out.println("jdoe showing exit 55..");

                btnno.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        hideallmoregames();
                    }
                });

                buttonLayout.addView(btnno,params);

                final Button btnrateit  = new Button(activity);
                btnrateit.setText("Yes, Rate it!");
                System.out.println("jdoe showing exit 66..");

                btnrateit.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Intent playStoreintent = new Intent(
                                Intent.ACTION_VIEW);
                        // ratingLink already carries the package id, appended in the constructor.
                        playStoreintent.setData(Uri.parse(ratingLink));
                        activity.startActivity(playStoreintent);
                    }
                });

                btnrateit.setPadding(10, 10, 10, 10);
                System.out.println("jdoe showing exit 77..");

                buttonLayout.addView(btnrateit,params);
                System.out.println("jdoe showing exit 99..");

                // Children are added top to bottom: question, button row, then the game grid.
                activity.addContentView(PanelV, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                PanelV.addView(titleTextViewExit);
                PanelV.addView(buttonLayout);
                PanelV.addView(gridview);

            }
        });
        // When called off the UI thread, this log can appear before the panel is built, because
        // the runnable is only queued.
        System.out.println("jdoe showing exit 1010..");
    }


    /**
     * Delivers the text to method "fromJavaCall" on the Unity object "JavaMsg"; type "share" and
     * message "clicked" arrive as "share__clicked". Failures are logged and not rethrown.
     */
    public static void sendMsgToUnity(String message, String type) {

        try {
            UnityPlayer.UnitySendMessage("JavaMsg", "fromJavaCall",(type + "__"+message));
        } catch (Exception e) {

            System.out.println("Jdoe UnitySendMessage failed"+e.getMessage());
        }
    }

    /**
     * Uses UnityPlayer.currentActivity directly rather than the static activity field. The dialog
     * can be cancelled; Rate and Cancel each notify "RateMeListener", while closing it another way
     * sends nothing.
     */
    public static void SHOWRATING() {

        Log.d("iopixel-rateme-unity", "rateMyApplication");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);

                builder.setCancelable(true);

                builder.setTitle(gameTitle);
                builder.setMessage("Love " + gameTitle + " ? Please Rate it Five star to support free updates.");

                builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Rebuilds the store URL from packageID instead of reusing ratingLink;
                        // once the constructor has run, both give the same address.
                        String url = "market://details?id=" + packageID;
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Unity is told about the rate choice before the store is opened.
                        UnityPlayer.UnitySendMessage("RateMeListener", "OnRateClicked", "Rate");
                        UnityPlayer.currentActivity.startActivity(i);
                    }

                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        UnityPlayer.UnitySendMessage("RateMeListener", "OnCancelClicked", "Cancel");

                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

}
