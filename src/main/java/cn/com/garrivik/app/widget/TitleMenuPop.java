/*
 * Shows a list menu in a popup near the top end of the window, offset below the toolbar, and dims
 * the page while it is open by adding a translucent view to the caller's root layout. The
 * constructor builds the RecyclerView content and the offsets. showAtCustomLocation adds the dim
 * view and records its parent, and the dismiss listener uses those two fields to remove it again.
 * An item click goes to the caller's listener and then dismisses the popup, and that dismissal
 * clears the dim layer.
 */
package cn.com.garrivik.app.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.adapter.menu.MenuAdapter;
import cn.com.garrivik.app.common.model.MenuBean;
import cn.yw.library.utils.DensityUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**标题栏弹出菜单*/
public class TitleMenuPop extends PopupWindow {

    private RecyclerView recyclerView;
    MenuAdapter menuAdapter;
    private SoftReference<Activity> softReference;
    /**
     * Popup offsets in pixels, computed once in the constructor: x is 6dp from the end edge, and y
     * is the toolbar height plus 12dp from the top.
     */
    private int x,y;
    /**
     * The dim layer and its parent are set by showAtCustomLocation and read by the dismiss
     * listener to remove the layer.
     */
    private RelativeLayout bgParentView;
    private View view;


   public TitleMenuPop(Activity context, List<MenuBean> iconBeanList) {
        super(context);
        this.softReference=new SoftReference<>(context);
        // The layout's root must be a RecyclerView because it is cast directly; the popup's size
        // comes from the WRAP_CONTENT calls below.
        recyclerView  = (RecyclerView )(LayoutInflater.from(context).inflate(R.layout.all_pop_title_menu, null));
        setContentView(recyclerView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup receives key events, so the back key can dismiss it.
        setFocusable(true);
        Drawable drawable=context.getResources().getDrawable(R.mipmap.pop_window_bg);
        setBackgroundDrawable(drawable);
        // A null list becomes an empty one, so the adapter always gets a list.
        if(iconBeanList==null){
            iconBeanList=new ArrayList<>();
        }
        menuAdapter=new MenuAdapter(iconBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(menuAdapter);
        x= DensityUtils.dp2px(context,6);
        y=DensityUtils.dimensResId2Px(context,R.dimen.tool_bar_height)+ DensityUtils.dp2px(context,12);

       setOnDismissListener(new OnDismissListener() {
           @Override
           public void onDismiss() {
                // Both fields are set only when showAtCustomLocation got a RelativeLayout root; a
                // popup shown over any other root has no layer to remove.
                if(bgParentView!=null&&view!=null){
                    bgParentView.removeView(view);
                }
           }
       });
    }
    //RecyclerView的item点击监听
    public void setOnItemClickListener(BaseRecyAdapter.OnItemClickListener itemClickListener){
        // A null listener returns without registering anything, so any earlier listener stays in
        // place.
        if(menuAdapter==null||itemClickListener==null){
           return;
        }
        menuAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                itemClickListener.onItemClick(view,position);
                // Dismissing after the caller's handler runs fires the dismiss listener, which
                // removes the dim layer.
                TitleMenuPop.this.dismiss();
            }
        });
    }
    public void showAtCustomLocation(View parent,View rootView){
       // The isShowing guard stops a second call from showing the popup again and adding a second
       // dim layer whose reference would overwrite the first.
       if(!isShowing()){
           // END|TOP gravity measures x from the end edge and y from the top of the window.
           showAtLocation(parent, Gravity.NO_GRAVITY|Gravity.END|Gravity.TOP,x,y);

           // The dim layer is added only when the root is a RelativeLayout; any other root shows
           // the popup without dimming.
           if(rootView instanceof RelativeLayout){
               RelativeLayout parentView= (RelativeLayout) rootView;
               view=new View(parentView.getContext());
               view.bringToFront();
               // An alpha of 0x30 over black gives an overlay about 19% dark.
               view.setBackgroundColor(Color.parseColor("#30000000"));
               RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
               // Added last with MATCH_PARENT, the layer draws above the root's existing children
               // and covers the whole root.
               parentView.addView(view,lp);
               this.bgParentView=parentView;
           }
       }

    }
}
