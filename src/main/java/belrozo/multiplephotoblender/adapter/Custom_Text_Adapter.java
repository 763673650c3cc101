/*
 * A RecyclerView adapter that shows one row per string in the list it was given, using the
 * custom_text layout. Each row's TextView gets a font picked by the row's position.
 * onCreateViewHolder inflates a row, and the holder looks up its TextView once. onBindViewHolder
 * then sets only the typeface on that cached view. The adapter keeps the caller's list reference,
 * so the item count always follows the current size of that list.
 */
package belrozo.multiplephotoblender.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import belrozo.multiplephotoblender.R;

import java.util.ArrayList;

public class Custom_Text_Adapter extends RecyclerView.Adapter<Custom_Text_Adapter.ProductViewHolder> {

    private Context mCtx;
    private ArrayList<String> productList;

    public Custom_Text_Adapter(Context mCtx, ArrayList<String> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the RecyclerView does not resolve the layout parameters
        // from the root element of custom_text.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.custom_text, null);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // The font depends only on the position, never on the list entry. Position 0 and anything
        // past 10 keep the default typeface, and 1 to 10 each load one asset.
        holder.txt_string.setTypeface(Typeface.DEFAULT);
        switch (position) {

            case 0:
                break;

            case 1:
                // createFromAsset reads the font file from the app's assets folder on every bind.
                // Nothing is cached, so scrolling a row back into view loads the file again.
                Typeface font_bold = Typeface.createFromAsset(this.mCtx.getAssets(), "font/opensans_bold.ttf");
                holder.txt_string.setTypeface(font_bold);
                break;

            case 2:
                Typeface font_bold_italic = Typeface.createFromAsset(this.mCtx.getAssets(), "font/opensans_bolditalic.ttf");
                holder.txt_string.setTypeface(font_bold_italic);
                break;

            case 3:
                Typeface font_extra_bold = Typeface.createFromAsset(this.mCtx.getAssets(), "font/opensans_extrabold.ttf");
                holder.txt_string.setTypeface(font_extra_bold);
                break;

            case 4:
                Typeface font_extra_bold_italic = Typeface.createFromAsset(this.mCtx.getAssets(), "font/opensans_extrabolditalic.ttf");
                holder.txt_string.setTypeface(font_extra_bold_italic);
                break;

            case 5:
                Typeface font_italic = Typeface.createFromAsset(this.mCtx.getAssets(), "font/opensans_italic.ttf");
                holder.txt_string.setTypeface(font_italic);
                break;

            case 6:
                Typeface font_light = Typeface.createFromAsset(this.mCtx.getAssets(), "font/opensans_light.ttf");
                holder.txt_string.setTypeface(font_light);
                break;

            case 7:
                Typeface font_light_italic = Typeface.createFromAsset(this.mCtx.getAssets(), "font/opensans_lightitalic.ttf");
                holder.txt_string.setTypeface(font_light_italic);
                break;


            case 8:
                Typeface font_regular = Typeface.createFromAsset(this.mCtx.getAssets(), "font/opensans_regular.ttf");
                holder.txt_string.setTypeface(font_regular);
                break;

            case 9:
                Typeface font_semibold = Typeface.createFromAsset(this.mCtx.getAssets(), "font/opensans_semibold.ttf");
                holder.txt_string.setTypeface(font_semibold);
                break;


            case 10:
                Typeface font_semibold_italic = Typeface.createFromAsset(this.mCtx.getAssets(), "font/opensans_semibolditalic.ttf");
                holder.txt_string.setTypeface(font_semibold_italic);
                break;


        }

    }


    @Override
    public int getItemCount() {
        // One row per list entry. A list of 15 strings gives positions 0 to 14, and positions 11
        // to 14 keep the default typeface set at the top of onBindViewHolder.
        return productList.size();
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView txt_string;

        public ProductViewHolder(View itemView) {
            super(itemView);

            // Looked up once per holder rather than on every bind. The result is null if the
            // inflated layout has no view with this id.
            txt_string = itemView.findViewById(R.id.txt_string);
        }
    }
}
