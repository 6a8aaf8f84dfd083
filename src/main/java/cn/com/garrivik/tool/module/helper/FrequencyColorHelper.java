/*
 * Maps an integer index to one of ten fixed chart colors, cycling through them so any index gets a
 * color.
 */
package cn.com.garrivik.tool.module.helper;

import android.graphics.Color;

import java.util.ArrayList;

public class FrequencyColorHelper {
    /**
     * Filled on the first call and shared by all later callers.
     */
    private static ArrayList<Integer> colorList = new ArrayList<>();

    public static int getColorWithIndex(int i){
        int size=colorList.size();
        if(size==0){//初始化
            colorList.add(Color.parseColor("#fe7c7c"));
            colorList.add(Color.parseColor("#fead8f"));
            colorList.add(Color.parseColor("#fddc8f"));
            colorList.add(Color.parseColor("#fdff7a"));
            colorList.add(Color.parseColor("#d4f17b"));
            colorList.add(Color.parseColor("#7beffc"));
            colorList.add(Color.parseColor("#90c2ff"));
            colorList.add(Color.parseColor("#d98ffe"));
            colorList.add(Color.parseColor("#f990ec"));
            colorList.add(Color.parseColor("#bb8def"));
            size=colorList.size();
        }

        // Negative indexes all get the first color; larger ones wrap, so index 23 gives the color
        // at position 3.
        if(i<0){
            i=0;
        }
        if(i>=size){ //取余
            i=i%size;
        }

        return colorList.get(i);
    }

}
