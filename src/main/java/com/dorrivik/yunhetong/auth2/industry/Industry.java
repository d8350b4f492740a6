/*
 * Loads the list of industries from the bundled asset file industry.json. getAll opens the file
 * through the context's assets, has Gson read it as a JSON array whose objects fill each
 * Industry's name, and closes the reader whenever it was opened. Industry is Serializable so that
 * a picked entry can travel as an Intent extra.
 */
package com.dorrivik.yunhetong.auth2.industry;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class Industry implements Serializable{
    public String name ;
    /**
     * Returns null when the asset can't be opened, because the IOException is only logged, so
     * callers must check for null. A new Gson and a new reader are built on every call, and
     * nothing is cached.
     */
    public static List<Industry> getAll(Context context){
        List<Industry> results = null ;
        JsonReader jsonR = null ;
        try{
            Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonDeserializer()).create();
            jsonR = new JsonReader(new InputStreamReader(context.getResources().getAssets().open("industry.json"))) ;
            // The anonymous TypeToken subclass keeps the full generic type List<Industry>, which a
            // plain class literal would erase.
            Type listType = new TypeToken<List<Industry>>() {}.getType();
            results = gson.fromJson(jsonR, listType) ;
        }catch (IOException e){
            e.printStackTrace();
        }finally{
            if (jsonR != null) {
                try {
                    jsonR.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return results ;
    }
}
