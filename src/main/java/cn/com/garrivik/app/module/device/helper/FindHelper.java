/*
 * A shared singleton tracks whether both the AC and AP fetches of one refresh have finished.
 * startFind clears both flags, overGetDevice and overGetAp each set one, and endFind sets both.
 */
package cn.com.garrivik.app.module.device.helper;

public class FindHelper {
    private static FindHelper INSTANCE=new FindHelper();

    public static FindHelper getInstance() {
        return INSTANCE;
    }

    int getDevice=0;
    int getAp=0;

    public void startFind(){
        getDevice=0;
        getAp=0;
    }
    public void endFind(){
        getDevice=1;
        getAp=1;
    }

    /**
     * 本次刷新完成
     * @return
     */
    public boolean hasOverFind(){
        // Each flag is only ever 0 or 1 here, so the sum reaches 2 only when both are set.
        if (getDevice+getAp>=2){
            return true;
        }else{
            return false;
        }
    }
    /**
     * ac 本次刷新完成
     */
    public void  overGetDevice(){
        getDevice=1;
    }
    /**
     * ap 本次刷新完成
     */
    public void  overGetAp(){
        getAp=1;
    }

}
