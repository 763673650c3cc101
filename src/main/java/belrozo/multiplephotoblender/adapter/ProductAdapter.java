/*
 * A RecyclerView adapter that shows a list of drawable resource ids as image thumbnails. Tapping a
 * thumbnail builds a new StickerImageView with the same drawable, hides its control items and adds
 * it to ImageEditActivity's static canvas. The static canvas must therefore be assigned before any
 * thumbnail is tapped.
 */
package belrozo.multiplephotoblender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import belrozo.multiplephotoblender.R;
import belrozo.multiplephotoblender.StickerImageView;
import belrozo.multiplephotoblender.activity.ImageEditActivity;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    private Context mCtx;
    private ArrayList<Integer> productList;

    public ProductAdapter(Context mCtx, ArrayList<Integer> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout parameters of layout_products are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.layout_products, null);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {

        // Each list entry is a drawable resource id, used both for the thumbnail and for the
        // sticker created on tap.
        holder.imageView.setImageResource(productList.get(position));

        // A new listener is attached on every bind, replacing the one set when the holder last
        // showed another position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap creates a separate sticker, so tapping the same thumbnail twice adds
                // two stickers to the canvas.
                StickerImageView imageView=new StickerImageView(mCtx);
                // position is the final parameter captured at bind time, so the click uses the
                // index the row had when it was bound.
                imageView.setImageDrawable(mCtx.getResources().getDrawable(productList.get(position)));
                imageView.setControlItemsHidden(true);
                // canvas is read as a static field of ImageEditActivity at the moment of the
                // click.
                ImageEditActivity.canvas.addView(imageView);
            }
        });
    }


    @Override
    public int getItemCount() {
        return productList.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView textViewTitle, textViewShortDesc, textViewRating, textViewPrice;
        ImageView imageView;

        public ProductViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
