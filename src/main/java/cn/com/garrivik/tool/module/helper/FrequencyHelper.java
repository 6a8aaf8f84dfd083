/*
 * Converts a Wi-Fi frequency in MHz to a channel number, treating anything above 5000 as 5G.
 */
package cn.com.garrivik.tool.module.helper;

public class FrequencyHelper {


    /**
     * 根据频率，获取信道
     * @param frequency
     * @return
     */

    public static int getChannelByFrequency(int frequency){
        if(frequency>5000)
        {//5G信号
            return frequencyTransChannel5G(frequency);
        }else{
            return frequencyTransChannel2G(frequency);
        }
    }

    /**5G频率转信道
     *
     * @param frequency
     * @return
     */
    private static int  frequencyTransChannel5G(int frequency){
        return (frequency-5000)/5;
    }

    private static int frequencyTransChannel2G(int frequency){
        // Unlike DeviceFrequencyHelper's zero-based version, this adds 1, so 2412 MHz gives
        // channel 1 and 2437 gives 6.
        return (frequency-2412)/5+1;
    }


    /**根据频率获得是不是5G频率
     *
     * @param frequency
     * @return
     */

    public static boolean is5GByFrequency(int frequency){
        return frequency>5000;
    }

}
