/*
 * Shows the picture saved at the path in the "subscreen" extra, the key the brush screen fills.
 * Any failure while loading is swallowed, leaving the image view empty.
 */
package com.renvolix.drawingsketch;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class demo extends AppCompatActivity {
    ImageView image;
    Bundle exstras;
    String imgpath;
    Bitmap bb;
    RelativeLayout relative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        image = findViewById(R.id.image);
        exstras = getIntent().getExtras();
        if (exstras != null) {
            try {
                imgpath = exstras.getString("subscreen");
                Log.d("ppppppppppp", "put:      "+imgpath );
                // An exception here or in setImageBitmap ends in the empty catch, so nothing is
                // shown.
                bb = MyConst.getBitmapFromPath(imgpath);
                image.setImageBitmap(bb);
            } catch (Exception e) {
            }
        }
    }
}
