/*
 * Gson model for a response whose "frame_data" array lists frame items. Each entry has a
 * subcategory id, item name, zip and preview links, and flags, all as Strings. frameData stays
 * null when the key is absent.
 */
package com.renvolix.drawingsketch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FrameWebResponse {

    @SerializedName("frame_data")
    @Expose
    public List<FrameDatum> frameData = null;

    /**
     * One frame entry, with the same field names as the sticker entries but without the category
     * names or promo image.
     */
    public class FrameDatum {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("subcat_id")
        @Expose
        public String subcatId;
        @SerializedName("item_name")
        @Expose
        public String itemName;
        @SerializedName("zip_file")
        @Expose
        public String zipFile;
        @SerializedName("preview_image")
        @Expose
        public String previewImage;
        @SerializedName("free_paid")
        @Expose
        public String freePaid;
        @SerializedName("isActive")
        @Expose
        public String isActive;
        @SerializedName("isDeleted")
        @Expose
        public String isDeleted;

    }

}
