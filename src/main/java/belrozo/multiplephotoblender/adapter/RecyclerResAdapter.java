/*
 * A RecyclerView adapter that loads image Uris from a raw List into 150 by 150 center-cropped
 * thumbnails with Glide. Taps on a thumbnail are forwarded to an OnItemClickListener as the
 * position and its Uri. The listener must be set through setListner before the first tap. Each
 * list entry is cast to Uri both when binding and when clicking.
 */
package belrozo.multiplephotoblender.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import belrozo.multiplephotoblender.R;

import java.util.List;

public class RecyclerResAdapter extends RecyclerView.Adapter {
    /**
     * Raw list: each entry is cast to Uri, so an entry of another type throws ClassCastException.
     */
    private final List iconDataset;
    /**
     * Each new ViewHolder overwrites this field, so it ends up pointing at the image view of the
     * most recently created holder.
     */
    public ImageView imageView;
    public Context ctx;
    private OnItemClickListener listener;

    public RecyclerResAdapter(Context applicationContext, List iconD) {
        this.ctx = applicationContext;
        this.iconDataset = iconD;
    }

    public int getItemCount() {
        return this.iconDataset.size();
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(ctx)
                .load((Uri) iconDataset.get(position))
                .thumbnail(0.6f)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate()
                .override(150, 150)
                .centerCrop()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into((ImageView) holder.itemView.findViewById(R.id.imageView1));
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the item's layout parameters are
        // resolved but the RecyclerView itself attaches the view.
        return new ViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_list_item, parent, false));
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // thumbnail(0.6f) shows a 60% size load first. DISK NONE together with skipMemoryCache
        // means every bind decodes the Uri again. The no_image drawable shows while loading and
        // when loading fails.
        Glide.with(ctx)
                .load((Uri) iconDataset.get(position))
                .thumbnail(0.6f)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate()
                .override(150, 150)
                .centerCrop()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into((ImageView) holder.itemView.findViewById(R.id.imageView1));
    }

    /**
     * Until this is called the listener field is null, and onClick dereferences it without a
     * check.
     */
    public void setListner(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final RecyclerResAdapter adapter;

        public ViewHolder(RecyclerResAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            imageView = itemView.findViewById(R.id.imageView1);
            // One listener per holder, created once when the holder is made. It reads the row's
            // position only when clicked.
            imageView.setOnClickListener(new ImageClickListener(adapter));
        }

        class ImageClickListener implements View.OnClickListener {
            private RecyclerResAdapter adapter;

            public void onClick(View view) {
                // getLayoutPosition is read at click time, so the reported position and Uri match
                // the row as currently laid out, not as it was first bound.
                ViewHolder.this.adapter.listener.onImageClick(getLayoutPosition(), (Uri) ViewHolder.this.adapter.iconDataset.get(getLayoutPosition()));
            }

            ImageClickListener(RecyclerResAdapter adapter) {
            }
        }
    }

    // Click listener of an image item
    public interface OnItemClickListener {
        /**
         * Receives the adapter position and the Uri stored at that position.
         */
        void onImageClick(int position, Uri imagepath);
    }
}
