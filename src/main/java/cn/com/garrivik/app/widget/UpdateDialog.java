/*
 * Presents an app update prompt built from an AppUpdateOutput: an icon with rounded corners, the
 * update description, and two buttons handled in onClick. The install button either opens the
 * download link in a browser, when the app's is_h5 flag is 1, or shows a toast and starts
 * UpdateService with the link as an extra. Both install paths dismiss the dialog. The other button
 * only dismisses, and its label reads quit when isForce is 1 and later otherwise. Setters let
 * callers change the texts, icon, hint and update data after construction.
 */
package cn.com.garrivik.app.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.old.bean.AppUpdateOutput;
import cn.com.garrivik.app.service.UpdateService;
import cn.yw.library.utils.ToastUtil;

public class UpdateDialog extends AlertDialog implements View.OnClickListener{

    private TextView tv_next_install;//下次安装
    private TextView tv_install;//安装
    private TextView tv_content;//提示的内容
    private int version;//版本号
    private TextView tv_title;//标题
    private ImageView iv_update;//自定义图标
    private String downloadLink;
    private Activity context;
    private String installHint;
    private AppUpdateOutput updateOutput;
    private boolean installIbolo=false;

    public UpdateDialog(Activity context, AppUpdateOutput appUpdateOutput) {
        super(context);
        // The constructor reads appUpdateOutput.app directly, so the argument and its app must
        // both be non-null here, unlike setAppUpdateOutput, which checks them.
        this.version = appUpdateOutput.app.versionCode;
        this.downloadLink = appUpdateOutput.app.url;
        this.updateOutput = appUpdateOutput;
        String newFeatures = appUpdateOutput.app.description;
        initView(context, newFeatures);
    }

    private void initView(Activity context, String newFeatures) {
        // The stored activity is used later by onClick and setUpdateIcon for strings, toasts and
        // starting the browser.
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        // The lookups below go through the inflated view rather than the dialog, since the
        // dialog's own content is built only when it is shown.
        setView(view);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_next_install = (TextView) view.findViewById(R.id.tv_next_install);
        tv_install = (TextView) view.findViewById(R.id.tv_install);
        tv_title=(TextView)view.findViewById(R.id.tv_title);
        iv_update=(ImageView)view.findViewById(R.id.iv_update);

        tv_next_install.setOnClickListener(this);
        tv_install.setOnClickListener(this);
        initData(context, newFeatures);
    }

    private void initData(Activity context, String newFeatures) {
        // isForce equal to 1 only changes the label to quit; a click on that button still just
        // dismisses the dialog, as for any other value.
        if(updateOutput.isForce==1){ //强制更新
            tv_next_install.setText(context.getString(R.string.quit));
        }else{
            tv_next_install.setText(context.getString(R.string.app_update_later));
        }
        Bitmap bitmap= BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        RoundedBitmapDrawable roundCorner= RoundedBitmapDrawableFactory.create(getContext().getResources(),bitmap);
        // setCornerRadius takes pixels, not dp, so the rounding looks smaller on denser screens.
        roundCorner.setCornerRadius(6);
        iv_update.setImageDrawable(roundCorner);
        // setAppUpdateOutput calls this method again, so each call rewrites the cancel label, icon
        // and content, replacing earlier setCancelText, setUpdateIcon or setContentText values.
        tv_content.setText(newFeatures);
    }
    //设置下次安装
    public void setCancelText(String text){
        if(tv_next_install!=null){
            tv_next_install.setText(text);
        }
    }

    public void setTitleVisible(int visibility) {
        if(tv_title!=null){
            tv_title.setVisibility(visibility);;
        }
    }

    public void setContentText(String content_text) {
        if(tv_content!=null){
            tv_content.setText(content_text);
        }
    }
    public void setUpdateIcon(int resourceId){
        // A resource id of 0 or below is ignored, and the current icon stays.
        if(iv_update!=null&&resourceId>0){
            Bitmap bitmap= BitmapFactory.decodeResource(context.getResources(), resourceId);
            RoundedBitmapDrawable roundCorner= RoundedBitmapDrawableFactory.create(getContext().getResources(),bitmap);
            roundCorner.setCornerRadius(6);
            iv_update.setImageDrawable(roundCorner);
        }
    }
    public void setConfirmText(String text){
        if(tv_install!=null){
            tv_install.setText(text);
        }
    }
    /**
     * When non-empty, this hint replaces the default downloading toast in onClick.
     */
    public void setInstallHint(String hint) {
        this.installHint=hint;
    }

    /**
     * When true, onClick adds the is_install_ibolo extra to the service intent.
     */
    public void setInstallIbolo(boolean installIbolo) {
        this.installIbolo = installIbolo;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_next_install:
                UpdateDialog.this.dismiss();
                break;
            case R.id.tv_install:
                //根据is_h5判断是否使用默认浏览器打开下载链接
                if(updateOutput!=null&&updateOutput.app!=null&&updateOutput.app.is_h5==1){
                    Intent intent=new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(updateOutput.app.url);
                    intent.setData(content_url);
                    context.startActivity(intent);
                }else{
                    // A null or empty hint falls back to the downloading string.
                    if(!TextUtils.isEmpty(installHint)){
                        ToastUtil.showToast(context,installHint);
                    }else{
                        ToastUtil.showToast(context, context.getString(R.string.downloading));
                    }
                    Intent intent = new Intent(context, UpdateService.class);
                    if(installIbolo){
                        intent.putExtra("is_install_ibolo",true);
                    }
                    intent.putExtra("extra_url_key", downloadLink);
                    // The service starts through getContext(), while its intent is built with the
                    // stored activity.
                    getContext().startService(intent);
                }
                // Dismiss runs after either install path has sent its intent.
                UpdateDialog.this.dismiss();
                break;
        }
    }

    public void setAppUpdateOutput(AppUpdateOutput appUpdateOutput) {
        // A null argument is ignored. A null app keeps the old version and link but sets the
        // content to an empty string.
        if(appUpdateOutput!=null){
            if (appUpdateOutput.app != null) {
                this.version = appUpdateOutput.app.versionCode;
                this.downloadLink = appUpdateOutput.app.url;
            }
            updateOutput=appUpdateOutput;
            String newFeatures = "";
            if (updateOutput.app != null) {
                newFeatures = updateOutput.app.description;
            }
            initData(context, newFeatures);
        }
    }
}
