package com.renvolix.drawingsketch;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A sample per font: the asset fonts (names under assets/fonts/) first, then the downloaded font
 * files (paths). An asset font is named by its file name, a downloaded one by its path; the row
 * whose name is MyConst.g_fontName is highlighted. Tapping a row hands the typeface and its name
 * to MyListener.
 */
public class TextStyleAdapter extends RecyclerView.Adapter<TextStyleAdapter.MyViewHolder> {
    Activity activity;
    List<String> assetFonts;
    ArrayList<String> downloadedFonts;
    MyListener listener;

    public TextStyleAdapter(Activity activity, List<String> assetFonts, ArrayList<String> downloadedFonts, MyListener listener) {
        this.activity = activity;
        // The editor passes null when the asset folder could not be listed.
        this.assetFonts = assetFonts != null ? assetFonts : new ArrayList<String>();
        this.downloadedFonts = downloadedFonts;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_style_raw, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final boolean isAsset = position < assetFonts.size();
        final String fontName = isAsset ? assetFonts.get(position) : downloadedFonts.get(position - assetFonts.size());
        final Typeface typeface = isAsset ? Typeface.createFromAsset(activity.getAssets(), "fonts/" + fontName)
                : Typeface.createFromFile(new File(fontName));
        holder.txtStyle.setTypeface(typeface);
        if (fontName.equals(MyConst.g_fontName)) {
            holder.live.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } else {
            holder.live.setBackgroundColor(Color.WHITE);
        }
        holder.live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.callback(typeface, fontName);
            }
        });
    }

    @Override
    public int getItemCount() {
        return assetFonts.size() + downloadedFonts.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout live;
        TextView txtStyle;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            live = itemView.findViewById(R.id.live);
            txtStyle = itemView.findViewById(R.id.txtStyle);
        }
    }

    public interface MyListener {
        void callback(Typeface typeface, String fontName);
    }
}
