/*
 * Shows a saved image full screen by decoding the file at the editor's static path on creation, so
 * that path must be set before this screen starts.
 */
package belrozo.multiplephotoblender.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened after a save: shows the PNG at ImageEditActivity.path on the whole screen.
 */
public class FullScreen_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(BitmapFactory.decodeFile(ImageEditActivity.path));
        setContentView(imageView);
    }
}
