/*
 * Loads MAC-prefix and vendor-name pairs from the raw resource R.raw.oui on a background task and
 * hands the list, or one lookup result, to a MacVendorMapCallback. Both static entry points create
 * a fresh task; its doInBackground keeps lines whose first eight characters, trimmed, are
 * hexadecimal and gives each entry a logo id from vendorLogoResourceIDVendorName. onPostExecute
 * then runs on the UI thread, delivers the list and, when a MAC was given, matches its first six
 * characters without colons against the prefixes. DefaultDiscovery compares hardware addresses
 * with these same six-character prefixes.
 */
package cn.com.garrivik.tool.helper.lanscan;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.com.garrivik.tool.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * OUI读取器。
 */

public class MacVendorMap {


    //MAC前缀。
    public String macPrefix;
    //MAC前缀所属公司名称。
    public String vendorName;
    //公司logo资源id。
    public Integer vendorLogoResourceId;

    @Override
    public String toString() {
        return "MacPrefix: "+ macPrefix + "Vendor: " + vendorName + "VendorLogo: " + vendorLogoResourceId + ".";
    }

    //加载Mac-Vendor映射表回调。
    public interface MacVendorMapCallback {
        /**
         * Called first with the full list whenever a callback is set, also for a single-MAC
         * lookup.
         */
        void macVendorMapLoaded(ArrayList<MacVendorMap> macVendorMaps);
        /**
         * Called with the first entry whose prefix matches, only when a MAC was passed.
         */
        void vendorFounded(MacVendorMap macVendorMap);
        /**
         * Called when a MAC was passed and no prefix matched.
         */
        void vendorNotFound();
    }


    //加载Mac-Vendor映射表单,得到MacVendorMap回调。
    public static void loadMacVendorMap(Context context, MacVendorMapCallback macVendorMapCallback){
        //实例化异步任务于线程池中并行执行。
        MacVendorMappingTask macVendorMappingTask = new MacVendorMappingTask(context);
        // Each call builds a new task, so the resource is parsed again every time; the thread-pool
        // executor lets this run alongside other tasks instead of queuing behind them.
        macVendorMappingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, macVendorMapCallback);
    }

    //加载Mac-Vendor映射表单,根据MAC得到MacVendorMap回调
    public static void getVendorByMac(Context context, String mac, MacVendorMapCallback macVendorMapCallback){
        //实例化异步任务并执行。
        MacVendorMappingTask macVendorMappingTask = new MacVendorMappingTask(context);
        // Uses the default executor; the MAC goes in as the second task parameter, which
        // doInBackground reads when present.
        macVendorMappingTask.execute(macVendorMapCallback, mac);
    }



    //根据公司名称映射Logo资源id。
    public static Integer vendorLogoResourceIDVendorName(String vendorName){
        // Empty or null names give -1, as do names matching no branch, so -1 is the no-logo value
        // that also ends up in vendorLogoResourceId.
        if (TextUtils.isEmpty(vendorName)){
            return -1;
        }else{
            // Matching is exact after trimming but ignores case, so ' apple, inc. ' maps to
            // logo_apple while 'Apple Inc.' without the comma gets -1.
            vendorName = vendorName.trim();

            if (vendorName.equalsIgnoreCase("AMD")){
                return R.mipmap.logo_amd;
            }else if (vendorName.equalsIgnoreCase("Apple, Inc.")){
                return R.mipmap.logo_apple;
            }else if (vendorName.equalsIgnoreCase("Zhejiang Dahua Technology Co., Ltd.")){
                return R.mipmap.logo_dahua;
            }else if (vendorName.equalsIgnoreCase("BBK EDUCATIONAL ELECTRONICS CORP.,LTD.")){
                return R.mipmap.logo_bbg;
            }else if (vendorName.equalsIgnoreCase("Fanvil Technology Co., Ltd.")){
                return R.mipmap.logo_fanvil;
            }else if (vendorName.equalsIgnoreCase("Foxconn(NanJing) Communication Co.,Ltd.")){
                return R.mipmap.logo_honghai;
            }else if (vendorName.equalsIgnoreCase("Hewlett Packard Enterprise")){
                return R.mipmap.logo_hp;
            }else if (vendorName.equalsIgnoreCase("HUAWEI TECHNOLOGIES CO.,LTD")){
                return R.mipmap.logo_huawei;
            }else if (vendorName.equalsIgnoreCase("Intel Corporate")){
                return R.mipmap.logo_intel;
            }else if (vendorName.equalsIgnoreCase("LCFC(HeFei) Electronics Technology co., ltd")){
                return R.mipmap.logo_lcfc;
            }else if (vendorName.equalsIgnoreCase("Motorola Mobility LLC, a Lenovo Company")
                    ||vendorName.equalsIgnoreCase("Motorola, Broadband Solutions Group")
                    ||vendorName.equalsIgnoreCase("Motorola")
                    ||vendorName.equalsIgnoreCase("Motorola (Wuhan) Mobility Technologies Communication Co., Ltd.")
                    ||vendorName.equalsIgnoreCase("Motorola Korea")
                    ||vendorName.equalsIgnoreCase("MOTOROLA")
                    ||vendorName.equalsIgnoreCase("MOTOROLA COMMUNICATION ISRAEL")
                    ||vendorName.equalsIgnoreCase("MOTOROLA COMMUNICATION ISRAEL")){
                return R.mipmap.logo_moto;
            }else if (vendorName.equalsIgnoreCase("Vuzix / Lenovo")
                    ||vendorName.equalsIgnoreCase("Lenovo Mobile Communication Technology Ltd.")
                    ||vendorName.equalsIgnoreCase("Notebook Development Lab.  Lenovo Japan Ltd.")
                    ||vendorName.equalsIgnoreCase("Lenovo Mobile Communication (Wuhan) Company Limited")
                    ||vendorName.equalsIgnoreCase("Lenovo")
                    ||vendorName.equalsIgnoreCase("Lenovo (Beijing) Co., Ltd.")
                    ||vendorName.equalsIgnoreCase("LenovoEMC Products USA, LLC")){
                // Branches are tested top to bottom and the first match wins, so a name listed in
                // more than one branch resolves to the earliest one, e.g. 'Lenovo' gives
                // logo_lenovo.
                return R.mipmap.logo_lenovo;
            }else if (vendorName.equalsIgnoreCase("Liteon, Inc.")
                    ||vendorName.equalsIgnoreCase("Liteon Technology Corporation")
                    ||vendorName.equalsIgnoreCase("LiteON")
                    ||vendorName.equalsIgnoreCase("Liteon, Mobile Media Solution SBU")
                    ||vendorName.equalsIgnoreCase("Lenovo")
                    ||vendorName.equalsIgnoreCase("Lenovo (Beijing) Co., Ltd.")
                    ||vendorName.equalsIgnoreCase("LenovoEMC Products USA, LLC")){
                return R.mipmap.logo_liteon;
            }else if (vendorName.equalsIgnoreCase("MEIZU Technology Co., Ltd.")){
                return R.mipmap.logo_meizu;
            }else if (vendorName.equalsIgnoreCase("Xiaomi Communications Co Ltd")
                    || vendorName.equalsIgnoreCase("XIAOMI Electronics,CO.,LTD")){
                return R.mipmap.logo_mi;
            }else if (vendorName.equalsIgnoreCase("MobileAccess Networks")){
                return R.mipmap.logo_mobile;
            }else if (vendorName.equalsIgnoreCase("ASUSTek COMPUTER INC.")
                    ||vendorName.equalsIgnoreCase("Asus Network Technologies, Inc.")){
                return R.mipmap.logo_nsus;
            }else if (vendorName.equalsIgnoreCase("NVIDIA")){
                return R.mipmap.logo_nvidia;
            }else if (vendorName.equalsIgnoreCase("REALTEK SEMICONDUCTOR CORP.")){
                return R.mipmap.logo_realtek;
            }else if (vendorName.equalsIgnoreCase("Cisco Systems, Inc")
                    || vendorName.equalsIgnoreCase("Cisco Meraki")
                    || vendorName.equalsIgnoreCase("Cisco-Linksys, LLC")
                    || vendorName.equalsIgnoreCase("Cisco SPVTG")){
                return R.mipmap.logo_sisco;
            }else if (vendorName.equalsIgnoreCase("Smartisan Technology Co., Ltd.")){
                return R.mipmap.logo_smartisan;
            }else if (vendorName.equalsIgnoreCase("Samsung Electronics Co.,Ltd")
                    || vendorName.equalsIgnoreCase("Samsung Semiconductor Inc.")
                    || vendorName.equalsIgnoreCase("SAMSUNG Electronics. Co. LTD")
                    || vendorName.equalsIgnoreCase("Samsung Thales")
                    || vendorName.equalsIgnoreCase("SAMSUNG HEAVY INDUSTRIES CO., LTD.")
                    || vendorName.equalsIgnoreCase("SAMSUNG ELECTRO-MECHANICS(THAILAND)")){
                return R.mipmap.logo_snmsung;
            }else if (vendorName.equalsIgnoreCase("TP-LINK TECHNOLOGIES CO.,LTD.")){
                return R.mipmap.logo_tplink;
            }else if (vendorName.equalsIgnoreCase("Vivox Inc")
                    || vendorName.equalsIgnoreCase("vivo Mobile Communication Co., Ltd.")
                    || vendorName.equalsIgnoreCase("ViVOtech, Inc.")){
                return R.mipmap.logo_vivo;
            }else if (vendorName.equalsIgnoreCase("Wingtech Group (HongKong）Limited")
                    || vendorName.equalsIgnoreCase("Wingtech Group Limited")){
                return R.mipmap.logo_wt;
            }else if (vendorName.equalsIgnoreCase("Xteam")){
                return R.mipmap.logo_xteam;
            }else if (vendorName.equalsIgnoreCase("zte corporation")){
                return R.mipmap.logo_zx;
            }else if (vendorName.equalsIgnoreCase("GUANGDONG OPPO MOBILE TELECOMMUNICATIONS CORP.,LTD")){
                return R.mipmap.logo_oppo;
            }else if (vendorName.equalsIgnoreCase("Garrivik")){
                return R.mipmap.ic_logo_garrivik;
            }
            else{
                return -1;
            }
        }
    }


    //加载Mac-Vendor映射表单异步任务(执行、缓存)。
    private static class MacVendorMappingTask extends AsyncTask {

        //上下文
        private Context context;
        //MacVendorMap Collection
        private ArrayList<MacVendorMap> macVendorMaps = null;
        //MAC-公司映射表加载（缓存）回调
        private MacVendorMapCallback callback = null;

        //要根据MAC地址查找Vendor时,由用户预输入。
        private String mac = null;


        /**
         * Holds the context only for opening the resource; the callback and optional MAC arrive
         * later as execute parameters.
         */
        public MacVendorMappingTask(Context context) {
            this.context = context;
        }

        /**
         * Works from fields set in doInBackground; the result argument is unused and is always
         * null.
         */
        @Override
        protected void onPostExecute(Object callback) {
            //回调。
            if (this.callback != null){
                // Fires even when the later MAC lookup finds nothing, and before vendorNotFound.
                this.callback.macVendorMapLoaded(macVendorMaps);
            }
            //根据MAC找Vendor。
            if (mac != null && this.callback != null){
                //提取mac前缀。
                String macPrefix = mac.replaceAll(":","").substring(0, 6);
                //逐个匹配前缀。
                for(MacVendorMap macVendorMap : macVendorMaps){
                    // The MAC needs at least six characters once colons are removed, or substring
                    // throws; e.g. 'aa:bb:cc:dd:ee:ff' gives 'aabbcc', compared ignoring case with
                    // each stored prefix, and the first hit ends the search.
                    if (macVendorMap.macPrefix.equalsIgnoreCase(macPrefix)){
                        this.callback.vendorFounded(macVendorMap);
                        return;
                    }
                }
                //没有找到vendor。
                this.callback.vendorNotFound();
            }

        }

        /**
         * Expects the callback at index 0 and an optional MAC string at index 1; with a null
         * callback onPostExecute reports nothing.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            this.callback = (MacVendorMapCallback) objects[0];
            if (objects.length > 1) {
                this.mac = (String) objects[1];
            }

            //不为空。
            if (macVendorMaps == null){
                macVendorMaps = new ArrayList<>();
            }else{
                //重复使用,清除已加载。
                macVendorMaps.clear();
            }

            //读取oui.txt
            InputStream is = context.getResources().openRawResource(R.raw.oui);
            // The resource is read as text with the platform default charset.
            if (is != null){
                InputStreamReader inputReader = new InputStreamReader(is);
                BufferedReader buffreader = new BufferedReader(inputReader);

                String line = null;
                // Loops until readLine returns null; a line of nine characters or fewer is skipped
                // before any substring is taken.
                do{
                    try {
                        line= buffreader.readLine();
                        //暂且过滤完全16进制表示，基于oui文件特征。
                        if (line != null && line.length() > 9){
                            //提取Mac前缀,
                            String macPrefix = line.substring(0, 8);
                            // The first eight characters are checked and then trimmed, so a
                            // space-padded prefix such as '001A2B  ' yields '001A2B'; the vendor
                            // name is everything from index 21 on, trimmed.
                            if (stringIsMacPrefix(macPrefix)){
                                MacVendorMap macVendorMap = new MacVendorMap();
                                //Mac前缀
                                macVendorMap.macPrefix = macPrefix.trim();
                                //Mac前缀所属公司。
                                macVendorMap.vendorName = line.substring(21, line.length()).trim();
                                //公司对应Logo资源Id。
                                macVendorMap.vendorLogoResourceId = vendorLogoResourceIDVendorName(macVendorMap.vendorName);
                                //Add to Collection。
                                macVendorMaps.add(macVendorMap);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }while(line != null);

                // Closing the buffered reader also closes the wrapped reader and its stream.
                try {
                    buffreader.close();
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The loaded list stays in the field for onPostExecute instead of being returned.
            return null;

        }



        //字符串是否是Mac硬件地址前缀(长度为6)。
        private boolean stringIsMacPrefix(String macPrefix) {
            // Returns false when the untrimmed string starts with a tab or a space, which rejects
            // indented lines.
            boolean result = false;
            //是否由16进制数据组成。
            byte[] macPrefixBytes = macPrefix.getBytes();
            if (macPrefixBytes[0] != 0x09 && macPrefixBytes[0] != 0x20){
                macPrefixBytes = macPrefix.trim().getBytes();
                // Each trimmed byte must be a digit 0x30-0x39 or fall in one of the letter ranges
                // tested below; a hyphen, 0x2D, fails, so a form like '00-1A-2B' is rejected and
                // only unseparated digits pass.
                for (int i = 0; i < macPrefixBytes.length; i++) {
                    //不是十六进制表示
                    if ((macPrefixBytes[i] < 0x30 || macPrefixBytes[i] > 0x39) &&
                            (macPrefixBytes[i] < 0x61 || macPrefixBytes[i] > 0x66) &&
                            (macPrefixBytes[i] < 0x41 || macPrefixBytes[i] > 0x66)){
                        return result;
                    }
                }
                result = true;
            }
            return result;
        }
    }
}
