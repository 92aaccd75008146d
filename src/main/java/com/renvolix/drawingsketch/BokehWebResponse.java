/*
 * Gson model of a sticker list response: the "sticker_single_data" array maps to
 * StickerSingleDatum items. Each item describes one downloadable entry with its category, names,
 * preview and promo images and zip file.
 */
package com.renvolix.drawingsketch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BokehWebResponse {

    /**
     * Stays null when the JSON has no such key.
     */
    @SerializedName("sticker_single_data")
    @Expose
    public List<StickerSingleDatum> stickerSingleData = null;

    public class StickerSingleDatum {

        @SerializedName("category_name")
        @Expose
        public String categoryName;
        @SerializedName("subcat_id")
        @Expose
        public String subcatId;
        @SerializedName("sub_category_name")
        @Expose
        public String subCategoryName;
        @SerializedName("item_name")
        @Expose
        public String itemName;
        @SerializedName("preview_image")
        @Expose
        public String previewImage;
        @SerializedName("promo_image")
        @Expose
        public String promoImage;
        @SerializedName("zip_file")
        @Expose
        public String zipFile;
        @SerializedName("id")
        @Expose
        public String id;
        /**
         * free_paid, isActive and isDeleted are kept as strings, so callers compare text, not
         * booleans.
         */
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
