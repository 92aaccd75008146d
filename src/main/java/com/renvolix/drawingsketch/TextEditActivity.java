/*
 * Shows the given text in an editor with the cursor at its end; Done puts the current text into a
 * result Intent and finishes.
 */
package com.renvolix.drawingsketch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Edits the "text" extra. Done returns the edited text as "result_string" with RESULT_OK; back
 * leaves with RESULT_CANCELED, so the caller keeps its text.
 */
public class TextEditActivity extends AppCompatActivity {
    EditText editText;
    Button btnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit);
        editText = findViewById(R.id.editText);
        btnDone = findViewById(R.id.btnDone);

        String text = getIntent().getStringExtra("text");
        // With no "text" extra, the field keeps its layout default.
        if (text != null) {
            editText.setText(text);
            // Puts the cursor after the last character, e.g. at 5 for "Hello", so typing appends.
            editText.setSelection(text.length());
        }
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                // An emptied field returns "" under RESULT_OK, not a cancel.
                data.putExtra("result_string", editText.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
