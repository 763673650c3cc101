/*
 * A BaseAdapter for list-style widgets that renders one custom_font row per entry in the font
 * list. Each row's TextView is shown in a font chosen by position: 1 to 10 map to Open Sans asset
 * files, and 0 sets a null typeface. getView reuses a recycled row when one is passed in and
 * inflates a new one otherwise. getItem and getItemId both return the position itself, so a caller
 * gets an index rather than the list string.
 */
package belrozo.multiplephotoblender.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import belrozo.multiplephotoblender.R;

import java.util.ArrayList;

public class FontlistAdapter extends BaseAdapter{
    private Context context;
    /**
     * Static, so every instance shares one inflater. Each constructor call replaces it with one
     * from its own context.
     */
    private static LayoutInflater inflater = null;
    ArrayList<String> fontlist;

    public FontlistAdapter(Context context, ArrayList<String> fontlist) {
        this.context = context;
        this.fontlist = fontlist;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // The row count follows the list's size, though the font choice below depends only on the
        // position.
        return fontlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the fontlist entry. For example,
        // getItem(3) yields 3.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A non-null convertView is a previously built row being reused, so only its typeface is
        // changed below.
        if (convertView == null) {
            view = inflater.inflate(R.layout.custom_font, null);
        }
        // The TextView is found again on every call, because no holder is stored with the row.
        TextView textView = view.findViewById(R.id.text_font);

        switch (position) {

            case 0:
                // Passing null to setTypeface makes the TextView fall back to its default font, so
                // a recycled row that showed another font is reset.
                textView.setTypeface(null);
                break;

            case 1:
                // Loads the font file from assets each time this row is built or reused. No
                // Typeface is kept between calls.
                Typeface font_bold = Typeface.createFromAsset(context.getAssets(), "font/opensans_bold.ttf");
                textView.setTypeface(font_bold);
                break;

            case 2:
                Typeface font_bold_italic = Typeface.createFromAsset(context.getAssets(), "font/opensans_bolditalic.ttf");
                textView.setTypeface(font_bold_italic);
                break;

            case 3:
                Typeface font_extra_bold = Typeface.createFromAsset(context.getAssets(), "font/opensans_extrabold.ttf");
                textView.setTypeface(font_extra_bold);
                break;

            case 4:
                Typeface font_extra_bold_italic = Typeface.createFromAsset(context.getAssets(), "font/opensans_extrabolditalic.ttf");
                textView.setTypeface(font_extra_bold_italic);
                break;

            case 5:
                Typeface font_italic = Typeface.createFromAsset(context.getAssets(), "font/opensans_italic.ttf");
                textView.setTypeface(font_italic);
                break;

            case 6:
                Typeface font_light = Typeface.createFromAsset(context.getAssets(), "font/opensans_light.ttf");
                textView.setTypeface(font_light);
                break;

            case 7:
                Typeface font_light_italic = Typeface.createFromAsset(context.getAssets(), "font/opensans_lightitalic.ttf");
                textView.setTypeface(font_light_italic);
                break;


            case 8:
                Typeface font_regular = Typeface.createFromAsset(context.getAssets(), "font/opensans_regular.ttf");
                textView.setTypeface(font_regular);
                break;

            case 9:
                Typeface font_semibold = Typeface.createFromAsset(context.getAssets(), "font/opensans_semibold.ttf");
                textView.setTypeface(font_semibold);
                break;


            case 10:
                Typeface font_semibold_italic = Typeface.createFromAsset(context.getAssets(), "font/opensans_semibolditalic.ttf");
                textView.setTypeface(font_semibold_italic);
                break;


        }




        // Either the reused convertView or the newly inflated row, now with its font applied.
        return view;
    }
}
