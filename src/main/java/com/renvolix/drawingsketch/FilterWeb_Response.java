/*
 * Gson model for a response whose "sticker_single_data" array lists downloadable items. Each entry
 * carries its category names, item name, zip and image links, and flags. Every field is a String,
 * ids included. stickerSingleData stays null when the key is absent.
 */
package com.renvolix.drawingsketch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterWeb_Response {

    @SerializedName("sticker_single_data")
    @Expose
    public List<StickerSingleDatum> stickerSingleData = null;

    /**
     * One item entry. free_paid, isActive and isDeleted arrive as text, so reading them needs
     * string comparison or parsing.
     */
    public class StickerSingleDatum {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("category_name")
        @Expose
        public String categoryName;
        @SerializedName("sub_category_name")
        @Expose
        public String subCategoryName;
        @SerializedName("item_name")
        @Expose
        public String itemName;
        @SerializedName("zip_file")
        @Expose
        public String zipFile;
        @SerializedName("subcat_id")
        @Expose
        public String subcatId;
        @SerializedName("preview_image")
        @Expose
        public String previewImage;
        @SerializedName("promo_image")
        @Expose
        public String promoImage;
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
