/*
 * Turns a list of scanned Wi-Fi signal records into bar data for a ProportionView chart. Records
 * are first filtered by frequency band, then counted into either signal-strength buckets or
 * per-channel buckets, and each bar gets a label and a color. Channel bars are colored by how many
 * records fall on them, while signal bars are colored by bucket position. The public
 * frequency-to-channel helpers also drive the channel bucketing.
 */
package cn.com.garrivik.tool.module.helper;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;

import cn.com.garrivik.tool.R;
import cn.com.garrivik.tool.model.db.entity.SignalEntity;
import cn.com.garrivik.tool.module.widget.ProportionView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceFrequencyHelper {


    /**
     * Band selector for the type argument; any value other than TYPE_2G is handled as 5G.
     */
    public static final int TYPE_2G = 0;
    public static final int TYPE_5G = 1;

    /**
     * Chart selector for the style argument; any value other than STYLE_SIGNAL yields channel
     * bars.
     */
    public static final int STYLE_SIGNAL = 0;
    public static final int STYLE_CHANNEL = 1;

    private static final int RED_COLOR = Color.parseColor("#e35b65");
    private static final int GREEN_COLOR = Color.parseColor("#8fc379");
    private static final int YELLOW_COLOR = Color.parseColor("#f2d780");

    /**
     * Ordered 5G channels; a record's bar position is its channel's position in this list, so this
     * order is the bar order.
     */
    public static List<Integer> channel5GArray = Arrays.asList(34, 36, 38, 40, 42, 44, 46, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128, 132, 136, 140, 149, 153, 157, 161, 165);
    public static List<Integer> channel2GArray = Arrays.asList(1,2,3,4,5,6,7,8,9,10,11,12,13,14);



    /**
     * 将扫描数据转换为绘图数据
     *
     * @param scanResults 原结果列表
     * @param type      类型：2G、5G
     * @param style     类型：信道、信号强度
     * @return
     */
    public static ArrayList<ProportionView.DrawBean> transResultList2DrawList(Context context, List<SignalEntity> scanResults, int type, int style) {
        ArrayList<SignalEntity> resultList = getResultListWithType(scanResults,type);

        ArrayList<ProportionView.DrawBean> drawBeanList;
        if(style==STYLE_SIGNAL){
            drawBeanList=getSignalDrawBeanList(resultList);
        }else{
            drawBeanList=getChannelDrawBeanList(context,resultList,type);
        }
        return drawBeanList;
    }

    /**
     * 信道信息
     * @param context
     * @param resultList
     * @param type
     * @return
     */
    private static ArrayList<ProportionView.DrawBean> getChannelDrawBeanList(Context context, ArrayList<SignalEntity> resultList, int type) {
        ArrayList<ProportionView.DrawBean> drawBeanList;
        if(type==TYPE_2G){
            drawBeanList=getChannelDrawBeanList2G(context,resultList);
        }else{
            drawBeanList=getChannelDrawBeanList5G(context,resultList);
        }
        return drawBeanList;
    }

    /**
     * 5G 信道信息
     * @param context
     * @param resultList
     * @return
     */

    private static ArrayList<ProportionView.DrawBean> getChannelDrawBeanList5G(Context context, ArrayList<SignalEntity> resultList) {
        int listNum=channel5GArray.size();
        ArrayList<ProportionView.DrawBean> drawBeanList=getDrawBeanListWithNum(listNum);

        int index;
        for(SignalEntity scanResult:resultList){
                   // Example: 5180 MHz gives (5180-5000)/5 = 36, which is at position 1.
                   int channel=frequencyTransChannel5G(scanResult.frequency);
                   index=channel5GArray.indexOf(channel);
                   // A channel not in the list gives indexOf -1, so such records are counted in
                   // the first bar (channel 34).
                   if (index<0){
                       index=0;
                   }
                   if (index>=listNum){
                       index=listNum-1;
                   }
                   ProportionView.DrawBean drawBean=drawBeanList.get(index);
                   drawBean.num++;
               }

            int i=0;
            String channelName=context.getString(R.string.info_route);
            for(ProportionView.DrawBean drawBean:drawBeanList){
                drawBean.channel=channel5GArray.get(i);
                drawBean.yStr=channelName+drawBean.channel;

            // Ten or more records on a channel make its bar red, five to nine yellow, fewer than
            // five green.
            if(10<=drawBean.num){
                drawBean.color=RED_COLOR;
            }else if(5<=drawBean.num&&drawBean.num<10){
                drawBean.color=YELLOW_COLOR;
            }else {
                drawBean.color=GREEN_COLOR;
            }
            i++;
        }

        return drawBeanList;
    }

    @NonNull
    private static ArrayList<ProportionView.DrawBean> getChannelDrawBeanList2G(Context context, ArrayList<SignalEntity> resultList) {

        // Fourteen bars, one for each 2.4G channel from 1 to 14.
        int num=14;
        ArrayList<ProportionView.DrawBean> drawBeanList=getDrawBeanListWithNum(num);

        int index;
        for(SignalEntity scanResult:resultList){
            // Zero-based channel index: 2412 MHz gives 0 (channel 1), 2437 gives 5 (channel 6),
            // and 2484 gives 14, which is clamped to the last bar.
            index=frequencyTransChannel2G(scanResult.frequency);

            if (index<0){
                index=0;
            }
            if (index>=num){
                index=num-1;
            }
            ProportionView.DrawBean drawBean=drawBeanList.get(index);
            drawBean.num++;
        }

        int i=0;
        String channelName=context.getString(R.string.info_route);
        for(ProportionView.DrawBean drawBean:drawBeanList){
            // Bar i shows channel i+1, matching the zero-based index used in the counting loop.
            drawBean.channel=i+1;
            drawBean.yStr=channelName+drawBean.channel;
            if(10<=drawBean.num){
                drawBean.color=RED_COLOR;
            }else if(5<=drawBean.num&&drawBean.num<10){
                drawBean.color=YELLOW_COLOR;
            }else {
                drawBean.color=GREEN_COLOR;
            }
            i++;
        }

        return drawBeanList;
    }

    /**
     * 信号强度
     * @param resultList
     * @return
     */

    private static ArrayList<ProportionView.DrawBean> getSignalDrawBeanList(ArrayList<SignalEntity> resultList) {
        // Twenty buckets of 5 dB each; bucket i is labelled i*5-100, running from -100 up to -5.
        int num=20;
        ArrayList<ProportionView.DrawBean> drawBeanList=getDrawBeanListWithNum(num);

        int index;
        for(SignalEntity scanResult:resultList){
            // Integer division truncates toward zero, and the bucket is then counted from the top:
            // level -67 gives -13 and index 20-13-1 = 6 (label -70). Level -100 or lower is
            // clamped to 0, and levels -4 to 0 land in bucket 19.
            index=scanResult.level/5;

            index = num-Math.abs(index)-1;
            if (index<0){
                       index=0;
            }
                   if (index>=num){
                       index=num-1;
                   }
                     ProportionView.DrawBean drawBean=drawBeanList.get(index);
                       drawBean.num++;
               }



        int size=drawBeanList.size();
        for(int i=0;i<size;i++){
            ProportionView.DrawBean drawBean=drawBeanList.get(i);
            int value=i*5-100;
            if(i==0){
                drawBean.yStr=null;
            }else{
                drawBean.yStr=String.valueOf(value);
            }

            // Color depends only on position: buckets 0-3 (labels up to -85) are red, 4-5 (-80,
            // -75) yellow, and the rest green.
            if(i<4){
                drawBean.color=RED_COLOR;
            }else if(4<=i&&i<6){
                drawBean.color= YELLOW_COLOR;
            }else {
                drawBean.color=GREEN_COLOR;
            }
        }

        return drawBeanList;
    }


    /**
     * 获取指定类型的扫描结果列表
     *
     * @param type 类型：2G、5G
     * @return
     */

    public static ArrayList<SignalEntity> getResultListWithType(List<SignalEntity> scanResults, int type) {
        // Builds a new list and leaves the input unchanged. 2G keeps 2412-2484 MHz and 5G keeps
        // 5035-5825 MHz, both inclusive; records outside the chosen range are dropped.
        ArrayList<SignalEntity> resultsList = new ArrayList<>();

        if (type == TYPE_2G) {
            for (SignalEntity signalEntity : scanResults) {
                if(2412<=signalEntity.frequency&&signalEntity.frequency<=2484){
                    resultsList.add(signalEntity);
                }
            }
        } else {
            for(SignalEntity signalEntity:scanResults){

                if(5035<=signalEntity.frequency&&signalEntity.frequency<=5825){
                    resultsList.add(signalEntity);
                }
            }
        }
        return resultsList;
    }


    private static ArrayList<ProportionView.DrawBean> getDrawBeanListWithNum(int num) {
        // Fresh DrawBean objects; the counting loops then increment num, and the labelling loops
        // set the label and color.
        ArrayList<ProportionView.DrawBean> drawList = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            ProportionView.DrawBean drawBean = new ProportionView.DrawBean();
            drawList.add(drawBean);
        }
        return drawList;
    }

    /**
     * Returns a zero-based index, not the channel number: 2412 MHz gives 0.
     */
    public static int frequencyTransChannel2G(int frequency){
        return (frequency-2412)/5;
    }

    /**
     * Returns the channel number: 5180 MHz gives 36; integer division drops any remainder.
     */
    public static int frequencyTransChannel5G(int frequency){
        return (frequency-5000)/5;
    }

}
