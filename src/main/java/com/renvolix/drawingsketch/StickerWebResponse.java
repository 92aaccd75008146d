package com.renvolix.drawingsketch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the All_In_Url list response (typography, stickers, smileys, fonts, textures,
 * gradients). Fields stay Strings as sent, as in the other list models.
 */
public class StickerWebResponse {

    /**
     * Stays null when the key is missing from the response.
     */
    @SerializedName("sticker_data")
    @Expose
    public List<StickerDatum> stickerData = null;

    public class StickerDatum {

        @SerializedName("item_name")
        @Expose
        public String itemName;
        @SerializedName("zip_file")
        @Expose
        public String zipFile;
        @SerializedName("preview_image")
        @Expose
        public String previewImage;

    }
}
