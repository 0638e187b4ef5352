/*
 * Wraps EncryptedDataStore with two save and get pairs, one for the main data and one for the Gulf
 * data. Each method calls EncryptedDataStore.init before reading or writing. The save methods skip
 * empty values, so an empty string never replaces what is already stored.
 */
package com.ixsanor.fpl.uimodule.loginfingerprint;

import android.content.Context;

import com.ixsanor.fpl.utilities.EncryptedDataStore;

public class EncriptedHelper {

    public static void saveDataProcess(Context context, String value){
        EncryptedDataStore.init();
        if(!value.isEmpty())
            EncryptedDataStore.saveData(context, value);
    }

    public static String getDataProcess(Context context){
        EncryptedDataStore.init();
        return EncryptedDataStore.getData(context);
    }

    public static void saveDataProcessGulf(Context context, String value){
        EncryptedDataStore.init();
        if(!value.isEmpty())
            EncryptedDataStore.saveGulfData(context, value);
    }

    public static String getDataProcessGulf(Context context){
        EncryptedDataStore.init();
        return EncryptedDataStore.getGulfData(context);
    }

}
