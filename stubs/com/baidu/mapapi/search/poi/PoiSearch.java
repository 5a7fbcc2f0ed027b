// Stand-in for the Baidu search SDK POI search (vendor SDK, needs Baidu's servers). With no
// server it answers from the request, on the geocoder stand-in's grid: in a city named by that
// grid ("40°N116°E市") the places are "<keyword> 1..n" (n = min(3, page capacity)) spread 0.01
// degree apart from the middle of the city's cell; any other city or an empty keyword answers
// RESULT_NOT_FOUND with an empty list. Answers arrive on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PoiSearch {
    private static final Pattern CITY = Pattern.compile("(-?\\d+)°N(-?\\d+)°E市");
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;
    private boolean mDestroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    private PoiSearch() {
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || mDestroyed) {
            return false;
        }
        final PoiResult result = new PoiResult();
        Matcher city = CITY.matcher(option.city == null ? "" : option.city);
        if (city.matches() && option.keyword != null && !option.keyword.trim().isEmpty()) {
            double lat = Integer.parseInt(city.group(1)) + 0.5;
            double lng = Integer.parseInt(city.group(2)) + 0.5;
            // pageNum is never read, so every call answers the same first places; Baidu's search
            // returns the page that pageNum names.
            for (int i = 0; i < Math.min(3, option.pageCapacity); i++) {
                result.allPoi.add(GeoCoder.place(option.keyword.trim() + " " + (i + 1),
                        new LatLng(lat + 0.01 * i, lng + 0.01 * i)));
            }
        }
        if (result.allPoi.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && !mDestroyed) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
