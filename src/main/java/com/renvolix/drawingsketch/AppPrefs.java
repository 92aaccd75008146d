package com.renvolix.drawingsketch;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Thin wrapper around one private SharedPreferences file. Each key string below is what is stored
 * on disk, so renaming a key makes values saved earlier unreadable.
 */
public class AppPrefs
{
    public static final String USER_PREFS = "USER PREFS";
    public SharedPreferences appSharedPref = null;
    public SharedPreferences.Editor prefEditor = null;

    public String FileName = "FileName";
    public String PipId = "PipId";
    public String LastAMID = "AMID";
    public String isFirstTimeLoading = "isFirstTimeLoading";
    public String DownloadURL = "DownloadURL";
    public String ALLDataURL = "ALLDataURL";
    public String StickersDataURL = "StickersDataURL";
    public String PrivacyAccepted = "PrivacyAccepted";
    public String SaveDirURL = "SaveDirURL";
    public String isDownloadArray = "isDownloadArray";
    /**
     * The key string here is literally "true". It must stay as it is for saved tutorial state to
     * be found again.
     */
    public String isTutorialDialog = "true";

    private String PipName = "PipName";
    private String FrameName = "FrameName";
    private String FrameCount = "FrameCount";
    private String DefaultStickerCount = "DefaultStickerCount";
    private String Key = "Key123";
    private String DateString = "DateString";
    private String AppCount = "AppCount";
    private String MAX_DOWNLOAD_COUNT = "MAX_DOWNLOAD_COUNT";
    private String DOWNLOAD_COUNT = "DOWNLOAD_COUNT";
    private String UnlimitedDownload_Days = "UnlimitedDownload_Days";
    private String UnlimitedDownload_StartDate = "UnlimitedDownload_StartDate";
    private String VidAdsCount = "VidAdsCount";
    private String ShowRatingDialog = "ShowRatingDialog";
    private String AlreadyRateApp = "AlreadyRateApp";
    private String IsSplashVisible = "IsSplashVisible";
    private String IsSplashVisible1 = "IsSplashVisible";
    private String IsFilesCopy = "IsFilesCopy";
    private String IsAdsInsert = "IsAdsInsert";


    public AppPrefs(Context context)
    {
        // Every AppPrefs instance opens the same "USER PREFS" file. Values written through one
        // instance are visible to the others.
        appSharedPref = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        // One editor is created per instance and reused by every setter. Each setter calls
        // commit(), which writes synchronously, so a value is on disk before the setter returns.
        // The boolean result of commit() is not checked.
        this.prefEditor = appSharedPref.edit();
    }

    /**
     * The string getters below all return "" for a key that was never set. Callers cannot tell
     * "unset" from "set to empty".
     */
    public String getDownloadURL()
    { /*when no such key is present in preferences then default value i.e. ""is retuned*/
        return appSharedPref.getString(DownloadURL, "");
    }

    public void setDownloadURL(String key)
    {/*This will set data of content*/
        prefEditor.putString(DownloadURL, key).commit();

    }

    public String getSaveDirURL()
    { /*when no such key is present in preferences then default value i.e. ""is retuned*/
        return appSharedPref.getString(SaveDirURL, "");
    }

    public void setSaveDirURL(String key)
    {/*This will set data of content*/
        prefEditor.putString(SaveDirURL, key).commit();

    }

    public String getPrivacyAccepted()
    { /*when no such key is present in preferences then default value i.e. ""is retuned*/
        return appSharedPref.getString(PrivacyAccepted, "");
    }

    public void setPrivacyAccepted(String key)
    {/*This will set data of content*/
        prefEditor.putString(PrivacyAccepted, key).commit();

    }
    public String getStickersDataURL()
    { /*when no such key is present in preferences then default value i.e. ""is retuned*/
        return appSharedPref.getString(StickersDataURL, "");
    }

    public void setStickersDataURL(String key)
    {/*This will set data of content*/
        prefEditor.putString(StickersDataURL, key).commit();

    }

    public String getALLDataURL()
    { /*when no such key is present in preferences then default value i.e. ""is retuned*/
        return appSharedPref.getString(ALLDataURL, "");
    }

    public void setALLDataURL(String key)
    {/*This will set data of content*/
        prefEditor.putString(ALLDataURL, key).commit();

    }


    public String getFileName()
    { /*when no such key is present in preferences then default value i.e. ""is retuned*/
        return appSharedPref.getString(FileName, "");
    }

    public void setFileName(String key)
    {/*This will set data of content*/
        prefEditor.putString(FileName, key).commit();

    }

    public String getLastAMID()
    { /*when no such key is present in preferences then default value i.e. ""is retuned*/
        return appSharedPref.getString(LastAMID, "");
    }

    public void setLastAMID(String key)
    {/*This will set data of content*/
        prefEditor.putString(LastAMID, key).commit();

    }
    public String getIsFirstTimeLoading()
    { /*when no such key is present in preferences then default value i.e. ""is retuned*/
        return appSharedPref.getString(isFirstTimeLoading, "");
    }

    public void setIsFirstTimeLoading(String key)
    {/*This will set data of content*/
        prefEditor.putString(isFirstTimeLoading, key).commit();

    }
    public String getPipId()
    { /*when no such key is present in preferences then default value i.e. ""is retuned*/
        return appSharedPref.getString(PipId, "");
    }

    public void setPipId(String key)
    {/*This will set data of content*/
        prefEditor.putString(PipId, key).commit();

    }

    public String getisTutorialDialog()
    { /*when no such key is present in preferences then default value i.e. ""is retuned*/
        return appSharedPref.getString(isTutorialDialog, "");
    }

    public void setisTutorialDialog(String key)
    {/*This will set data of content*/
        prefEditor.putString(isTutorialDialog, key).commit();

    }


    public String getPipName()
    { /*when no such key is present in preferences then default value i.e. ""is retuned*/
        return appSharedPref.getString(PipName, "");
    }

    public void setPipName(String key)
    {/*This will set data of content*/
        prefEditor.putString(PipName, key).commit();

    }

    public String getFrameName()
    { /*when no such key is present in preferences then default value i.e. ""is retuned*/
        return appSharedPref.getString(FrameName, "");
    }

    public void setFrameName(String key)
    {/*This will set data of content*/
        prefEditor.putString(FrameName, key).commit();

    }

    /**
     * Returns 0 until a count has been stored, so 0 also means "never set".
     */
    public int getFrameCount()
    { /*when no such key is present in preferences then default value i.e. 0 is retuned*/
        return appSharedPref.getInt(FrameCount,0);
    }

    public void setFrameCount(int count)
    {/*This will set data of content*/
        prefEditor.putInt(FrameCount,count).commit();

    }



    public int getDefaultStickerCount()
    { /*when no such key is present in preferences then default value i.e. 0 is retuned*/
        return appSharedPref.getInt(DefaultStickerCount, 0);
    }

    public void setDefaultStickerCount(int key)
    {/*This will set data of content*/
        prefEditor.putInt(DefaultStickerCount, key).commit();

    }


    /**
     * Reads the preference stored under the key name "Key123".
     */
    public String getKey()
    { /*when no such key is present in preferences then default value i.e. ""is retuned*/
        return appSharedPref.getString(Key, "");
    }

    public void setKey(String key)
    {/*This will set data of content*/
        prefEditor.putString(Key, key).commit();

    }

    /**
     * Reads the preference twice, once for the log and once for the result. Both reads see the
     * same committed value.
     */
    public String getDateString()
    { /*when no such key is present in preferences then default value i.e. ""is retuned*/
        Log.e("123465879","getDateString "+appSharedPref.getString(DateString, ""));
        return appSharedPref.getString(DateString, "");
    }

    public void setDateString(String key)
    {/*This will set data of content*/
        prefEditor.putString(DateString, key).commit();
        Log.e("123465879","setDateString "+key);
    }

    public int getAppCount()
    {
        Log.e("123465879","getAppCount "+appSharedPref.getInt(AppCount, 0));
        return appSharedPref.getInt(AppCount, 0);
    }

    public void setAppCount(int key)
    {/*This will set data of content*/
        prefEditor.putInt(AppCount, key).commit();
        Log.e("123465879","setAppCount "+key);
    }








    /**
     * The getter and setter below use the literal "reminderStatus" rather than this constant. The
     * two strings must stay identical or the reminder flag splits into two keys.
     */
    private static final String reminderStatus = "reminderStatus";
    /**
     * Defaults to false, so reminders start disabled until enabled explicitly.
     */
    public boolean getReminderStatus() {
        boolean reminderStatus = appSharedPref.getBoolean("reminderStatus", false);
        return reminderStatus;

    }

    public void setReminderStatus(boolean reminderStatus) {
        prefEditor.putBoolean("reminderStatus", reminderStatus);
        prefEditor.commit();
    }

    private static final String hour ="hour";
    public int get_hour() {
        // Defaults to 20 when no hour has been saved. Paired with a default minute of 0, the unset
        // time reads as 20:00.
        int hours = appSharedPref.getInt("hour", 20);
        return hours;

    }

    public void set_hour(int _hour) {
        prefEditor.putInt("hour", _hour);
        prefEditor.commit();
    }

    private static final String min ="min";
    public int get_min() {
        int mins = appSharedPref.getInt("min", 0);
        return mins;

    }

    public void set_min(int _min) {
        prefEditor.putInt("min", _min);
        prefEditor.commit();
    }

    /**
     * Returns 0 when no limit has been stored.
     */
    public int getMAX_DOWNLOAD_COUNT()
    {
        Log.e("123465879","MAX_DOWNLOAD_COUNT "+appSharedPref.getInt(AppCount, 0));
        return appSharedPref.getInt(MAX_DOWNLOAD_COUNT, 0);
    }

    public void setMAX_DOWNLOAD_COUNT(int key)
    {/*This will set data of content*/
        prefEditor.putInt(MAX_DOWNLOAD_COUNT, key).commit();
        Log.e("123465879","MAX_DOWNLOAD_COUNT "+key);
    }

    public int getDOWNLOAD_COUNT()
    {
        Log.e("123465879","DOWNLOAD_COUNT "+appSharedPref.getInt(AppCount, 0));
        return appSharedPref.getInt(DOWNLOAD_COUNT, 0);
    }

    public void setDOWNLOAD_COUNT(int key)
    {/*This will set data of content*/
        prefEditor.putInt(DOWNLOAD_COUNT, key).commit();
        Log.e("123465879","DOWNLOAD_COUNT "+key);
    }

    public int getUnlimitedDownload_Days()
    {
        Log.e("123465879","UnlimitedDownload_Days "+appSharedPref.getInt(AppCount, 0));
        // Defaults to -1, not 0. This lets "never set" be told apart from a stored value of zero
        // days.
        return appSharedPref.getInt(UnlimitedDownload_Days, -1);
    }

    public void setUnlimitedDownload_Days(int key)
    {/*This will set data of content*/
        prefEditor.putInt(UnlimitedDownload_Days, key).commit();
        Log.e("123465879","UnlimitedDownload_Days "+key);
    }

    /**
     * Returned as a plain string. Any date format is chosen by whoever calls the setter.
     */
    public String getUnlimitedDownload_StartDate()
    {
        Log.e("123465879","UnlimitedDownload_StartDate"+appSharedPref.getInt(AppCount, 0));
        return appSharedPref.getString(UnlimitedDownload_StartDate,"");
    }

    public void setUnlimitedDownload_StartDate(String startDate)
    {/*This will set data of content*/
        prefEditor.putString(UnlimitedDownload_StartDate, startDate).commit();
        Log.e("123465879","UnlimitedDownload_StartDate "+startDate);
    }


    public int getVidAdsCount()
    {
        Log.e("123465879","VidAdsCount "+appSharedPref.getInt(AppCount, 0));
        return appSharedPref.getInt(VidAdsCount, 0);
    }

    public void setVidAdsCount(int key)
    {/*This will set data of content*/
        prefEditor.putInt(VidAdsCount, key).commit();
        Log.e("123465879","VidAdsCount "+key);
    }

    public int getShowRatingDialog()
    {
        Log.e("123465879","ShowRatingDialog "+appSharedPref.getInt(ShowRatingDialog, 0));
        return appSharedPref.getInt(ShowRatingDialog, 0);
    }

    public void setShowRatingDialog(int key)
    {/*This will set data of content*/
        prefEditor.putInt(ShowRatingDialog, key).commit();
        Log.e("123465879","ShowRatingDialog "+ShowRatingDialog);
    }

    public boolean getAlreadyRateApp()
    {
        Log.e("123465879","AlreadyRateApp "+appSharedPref.getBoolean(AlreadyRateApp, false));
        return appSharedPref.getBoolean(AlreadyRateApp, false);
    }

    public void setAlreadyRateApp(boolean key)
    {/*This will set data of content*/
        prefEditor.putBoolean(AlreadyRateApp, key).commit();
        Log.e("123465879","AlreadyRateApp "+AlreadyRateApp);
    }

    public boolean getIsSplashVisible()
    {
        Log.e("123465879","IsSplashVisible "+appSharedPref.getBoolean(IsSplashVisible, true));
        // Defaults to true, so the splash counts as visible until set to false.
        return appSharedPref.getBoolean(IsSplashVisible, true);
    }

    public void setIsSplashVisible(boolean key)
    {/*This will set data of content*/
        prefEditor.putBoolean(IsSplashVisible, key).commit();
        Log.e("123465879","IsSplashVisible "+IsSplashVisible);
    }

    public boolean getIsFilesCopy()
    {
        Log.e("123465879","IsFilesCopy"+appSharedPref.getBoolean(IsFilesCopy, false));
        // Defaults to false, so a fresh install reports that files have not been copied.
        return appSharedPref.getBoolean(IsFilesCopy, false);
    }

    public void setIsFilesCopy(boolean key)
    {/*This will set data of content*/
        prefEditor.putBoolean(IsFilesCopy, key).commit();
        Log.e("123465879","IsFilesCopy"+IsFilesCopy);
    }

    public boolean getIsAdsInsert()
    {
        Log.e("123465879","IsAdsInsert"+appSharedPref.getBoolean(IsAdsInsert, false));
        return appSharedPref.getBoolean(IsAdsInsert, false);
    }

    public void setIsAdsInsert(boolean key)
    {/*This will set data of content*/
        prefEditor.putBoolean(IsAdsInsert, key).commit();
        Log.e("123465879","IsAdsInsert"+IsAdsInsert);
    }
}
