/*
 * Thin wrapper over one private SharedPreferences file: each write, removal or clear takes a fresh
 * editor and commits synchronously before the method returns.
 */
package com.ixveto.cocolib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceHelper {
    Context context;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    public SharedPreferenceHelper(Context ctx,String name){
        context = ctx;
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putValue(String key,String value){
        editor = sp.edit();
        editor.putString(key,value);
        editor.commit();
    }

    public String getValue(String key){
        // A missing key yields the default passed here, not null.
        return sp.getString(key,"");
    }

    public void delValue(String key){
        editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    public void clearAll(){
        editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    public Context getContext() {
        return context;
    }
}
