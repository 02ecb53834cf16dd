/*
 * Turns JSON streams into country and area arrays with Gson. Each call deserializes into a wrapper
 * response model and returns the array held under its result field.
 */
package com.welnobex.helpers;

import JsonModels.AreaResponseModel;
import JsonModels.Landing;

import android.util.Log;

import com.google.gson.Gson;

import datamodels.Area;
import datamodels.Country;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

public class WelnobexJSONParser {

    public static Country[] parseCountriesBuildIn(InputStream content) {
        Log.d("Json Parsing Build in Started ", ":" + System.currentTimeMillis());

        // InputStreamReader is given no charset here, so the platform default is used to decode
        // the stream.
        Reader reader = new InputStreamReader(content);
        Gson g = new Gson();
        Landing landing = g.fromJson(reader, Landing.class);
        // A document without a result object makes this field access throw NullPointerException
        // instead of returning null.
        return landing.result.countries;
    }

    public static ArrayList<Country> parseCountriesWithGSON(String jsonData) {
        Log.d("Json Parsing GSON in Started ", ":" + System.currentTimeMillis());

        return null;
    }

    public static ArrayList<Country> parseCountriesWithJackson(String jsonData) {
        Log.d("Json Parsing Jackson in Started ", ":" + System.currentTimeMillis());

        return null;
    }

    public static Area[] parseAreaList(InputStream content) {
        Reader reader = new InputStreamReader(content);
        Gson g = new Gson();
        AreaResponseModel areaResponseModel = g.fromJson(reader, AreaResponseModel.class);
        // Same path as the country parse: a missing result object throws NullPointerException
        // here.
        return areaResponseModel.result.area;
    }
}
