/*
 * Lists the files in the external-storage folder named by Glob.app_name and shows them in a grid,
 * newest first. onCreate reads the folder, sorts it by modification time, builds parallel path and
 * name arrays, and hands them to a GridViewAdapter kept in a public static field.
 */
package belrozo.multiplephotoblender.activity;

import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import belrozo.multiplephotoblender.R;
import belrozo.multiplephotoblender.adapter.GridViewAdapter;
import belrozo.multiplephotoblender.premiumappdata.constant.Glob;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class AlbumList extends AppCompatActivity {
    File file;

    GridView grid;
    private File[] listFile;
    private String[] FilePathStrings;
    private String[] FileNameStrings;

    /**
     * This field is public and static, so it outlives this instance, and every onCreate replaces
     * it.
     */
    public static GridViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_album_list);

        file = new File(Environment.getExternalStorageDirectory() + File.separator + Glob.app_name);

        if (file.isDirectory()) {
            listFile = file.listFiles();
            // listFiles returns null on an I/O error, so an empty array keeps the sort and the
            // loop below working.
            if (listFile == null) listFile = new File[0];
            // Newest files first
            Arrays.sort(listFile, new Comparator<File>() {

                @Override
                public int compare(File o1, File o2) {
                    // Sorts in descending order: a file modified at 2000 against one at 1000
                    // returns -1, so it comes first, and equal times return 0.
                    return (o1.lastModified() > o2.lastModified() ?
                            -1 :
                            (o1.lastModified() < o2.lastModified() ? 1 : 0));
                }
            });


            FilePathStrings = new String[listFile.length];
            FileNameStrings = new String[listFile.length];

            for (int i = 0; i < listFile.length; i++) {
                FilePathStrings[i] = listFile[i].getAbsolutePath();
                FileNameStrings[i] = listFile[i].getName();
            }
        }

        grid = (GridView) findViewById(R.id.gridview);
        adapter = new GridViewAdapter(this, FilePathStrings,
                FileNameStrings);

        // The name array stays null when the folder is missing, so the adapter is built but
        // attached only when a listing exists.
        if (FileNameStrings != null) {
            grid.setAdapter(adapter);
        }
    }
}
