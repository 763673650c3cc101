/*
 * Supplies square, centre-cropped thumbnails to a grid, decoding each file again on every getView
 * call at a reduced sample size. Items are the file paths, ids are the positions, and each name
 * becomes its thumbnail's content description.
 */
package belrozo.multiplephotoblender.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The album's grid: one thumbnail per file path, in the order given. The two arrays run parallel.
 */
public class GridViewAdapter extends BaseAdapter {

    private static final int THUMB_DP = 100;

    private Context context;
    private String[] filePaths;
    private String[] fileNames;

    public GridViewAdapter(Context context, String[] filePaths, String[] fileNames) {
        this.context = context;
        this.filePaths = filePaths;
        this.fileNames = fileNames;
    }

    @Override
    public int getCount() {
        return filePaths.length;
    }

    @Override
    public Object getItem(int position) {
        return filePaths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only ImageViews are ever returned here, so a recycled view is always one and is reused
        // with its layout params.
        ImageView imageView = (ImageView) convertView;
        // 100 dp at a density of 2 gives a side of 200 px.
        int size = (int) (THUMB_DP * context.getResources().getDisplayMetrics().density);
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // The file is decoded at a power-of-two fraction of its size near the thumbnail's.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePaths[position], options);
        // A 2000 x 1000 file with a 200 px thumbnail gives 2000 / 200 = 10, rounded down to the
        // power of two 8, so it decodes at 250 x 125. Files smaller than the thumbnail give 1 and
        // decode at full size.
        options.inSampleSize = Integer.highestOneBit(Math.max(1, Math.max(options.outWidth, options.outHeight) / size));
        options.inJustDecodeBounds = false;
        imageView.setImageBitmap(BitmapFactory.decodeFile(filePaths[position], options));
        imageView.setContentDescription(fileNames[position]);
        return imageView;
    }
}
