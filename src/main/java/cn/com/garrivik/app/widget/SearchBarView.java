/*
 * Wraps a SearchEditText and a cancel label, both inflated from one layout, and relays the edit
 * text's show-change and search-click events and the cancel tap to listeners set from outside. The
 * edit text's show state drives whether the cancel label is visible. A cancel tap resets the edit
 * text, makes it unfocusable and reports a hidden state, and a search click makes it focusable
 * again. The outer listeners are read when each event fires, so they may be set at any time and
 * may stay null.
 */
package cn.com.garrivik.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;

/**
 * 搜索框控件
 * 左边自定义搜索输入框，右边 取消控件，点击取消，输入框失去焦点
 */
public class SearchBarView extends FrameLayout {
    private SearchEditText et_search;
    private TextView tv_cancel;

    private View.OnClickListener onCancelClickListener;
    private SearchEditText.OnSearchClickListener onSearchClickListener;
    private SearchEditText.OnShowChangedListener onShowChangedListener;



    public SearchBarView(Context context) {
        super(context);
        init(null, -1);
    }

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, -1);
    }

    public SearchBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }


    private void init(AttributeSet attrs, int defStyle) {
        initView();
    }

    private void initView() {
        // Passing true attaches the layout's children to this FrameLayout, so the findViewById
        // calls below search the inflated views.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_search_bar,this,true);
        et_search = findViewById(R.id.et_search);
        tv_cancel=findViewById(R.id.tv_cancel);
        //设置搜索栏出现的回调
        et_search.setOnShowChangedListener(new SearchEditText.OnShowChangedListener() {
            @Override
            public void onShowChanged(boolean isShow) {
                // The cancel label follows the edit text's show state, and GONE takes it out of
                // the layout entirely rather than only hiding it.
                if(isShow){
                    tv_cancel.setVisibility(VISIBLE);
                }else{
                    tv_cancel.setVisibility(GONE);
                }
                if(onShowChangedListener!=null){
                    onShowChangedListener.onShowChanged(isShow);
                }
            }
        });
        //点击取消控件的回调
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset runs before focusability is dropped, so the field is cleared and then
                // stops taking focus. The outer show listener is then told false directly here,
                // not through the edit text's own callback.
                et_search.reset();
                et_search.setFocusable(false);
                if(onShowChangedListener!=null){
                    onShowChangedListener.onShowChanged(false);
                }
                if(onCancelClickListener!=null){
                    onCancelClickListener.onClick(v);
                }
            }
        });
        //点击搜索的回调
        et_search.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View view) {
                // Restores the focusability that a cancel tap removes, before the outer listener
                // runs, so a search click after a cancel lets the field take input again.
                et_search.setFocusable(true);
                if(onSearchClickListener!=null){
                    onSearchClickListener.onSearchClick(view);
                }
            }
        });
    }

    public SearchEditText getEditText(){
        return et_search;
    }

    public void setOnSearchClickListener(SearchEditText.OnSearchClickListener onSearchClick) {
        this.onSearchClickListener = onSearchClick;
    }

    public void setOnShowChangedListener(SearchEditText.OnShowChangedListener onShowChangedListener) {
        this.onShowChangedListener = onShowChangedListener;
    }
    public void setOnCancelClickListener(OnClickListener onClickListener) {
        this.onCancelClickListener = onClickListener;
    }
}
