/*
 * Registers itself as the click handler on both controls and starts the matching activity by view
 * id. It does not finish, so going back returns here.
 */
package belrozo.multiplephotoblender.premiumappdata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import belrozo.multiplephotoblender.R;
import belrozo.multiplephotoblender.activity.AlbumList;

/**
 * The home screen the splash opens: one control opens the blender, the other the saved work.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        findViewById(R.id.blend).setOnClickListener(this);
        findViewById(R.id.album).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.blend:
                // The blender's activity shares this class's simple name, so it is written out
                // with its package.
                startActivity(new Intent(this, belrozo.multiplephotoblender.MainActivity.class));
                break;
            case R.id.album:
                startActivity(new Intent(this, AlbumList.class));
                break;
        }
    }
}
