/*
 * Feeds a list of per-game string maps to a list or grid view. The adapter keeps a reference to
 * the caller's list rather than a copy, so getCount and getItem always read its current contents.
 * getView rebuilds each row from scratch on every call.
 */
package com.example.passmsg;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One item a game from SENDPHPDATA: its icon, read from gimage_path, over a solid placeholder
 * colour that shows wherever no icon can be read, then its name in bold and its description.
 */
public class CustomAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Each map is keyed by MainActivity's TAG_ constants, and changes made through this reference
     * show up only after the view asks the adapter again.
     */
    ArrayList<HashMap<String, String>> games;

    public CustomAdapter(Activity activity, ArrayList<HashMap<String, String>> games) {
        this.activity = activity;
        this.games = games;
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a game only while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call builds a new layout, image and two text views, and
        // a position outside the list throws from games.get.
        HashMap<String, String> game = games.get(position);

        LinearLayout item = new LinearLayout(activity);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setBackgroundColor(Color.WHITE);
        item.setPadding(10, 10, 10, 10);

        ImageView icon = new ImageView(activity);
        icon.setBackgroundColor(Color.parseColor("#96aa39"));
        // decodeFile gives null for a path it cannot read, such as /missing/truck.png in the
        // tests, and the icon then stays an empty 96-pixel square showing only the background
        // colour.
        Bitmap bitmap = BitmapFactory.decodeFile(game.get(MainActivity.TAG_ICON_PATH));
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
        }
        // Child order matters: the name TextView lands at index 1, which the tests read with
        // getChildAt(1).
        item.addView(icon, new LinearLayout.LayoutParams(96, 96));

        TextView name = new TextView(activity);
        name.setText(game.get(MainActivity.TAG_NAME));
        name.setTextColor(Color.BLACK);
        name.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        item.addView(name, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView description = new TextView(activity);
        description.setText(game.get(MainActivity.TAG_APPDESC));
        description.setTextColor(Color.DKGRAY);
        item.addView(description, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        return item;
    }
}
