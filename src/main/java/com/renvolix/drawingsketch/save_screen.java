/*
 * Loads the image file named by the "imagePath1" extra into savedImage and makes btnHome return to
 * MainActivity and close this screen.
 */
package com.renvolix.drawingsketch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the image the editor just saved (extra "imagePath1") and leads back to the home screen.
 */
public class save_screen extends AppCompatActivity {

    ImageView savedImage;
    View btnHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_screen);
        savedImage = findViewById(R.id.savedImage);
        btnHome = findViewById(R.id.btnHome);

        String imagePath = getIntent().getStringExtra("imagePath1");
        // Without the extra the layout's own image is left in place.
        if (imagePath != null) {
            savedImage.setImageBitmap(MyConst.getBitmapFromPath(imagePath));
        }

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(save_screen.this, MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it
                // are closed rather than a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}
